package com.milalix.dev.myjob.entity.result;

import com.milalix.dev.myjob.entity.User;
import com.google.gson.Gson;

public class RegisterResult extends BaseResult {
    private User msg;

    public User getMsg() {
        return msg;
    }

    public void setMsg(User msg) {
        this.msg = msg;
    }

    /**
     * Returns null for failed input or when neither parse succeeds. Otherwise it returns a
     * RegisterResult, or a CommonResult when msg is not an object, so callers must check the
     * runtime type.
     */
    public static BaseResult decodeJson(String jsonString) {
        if (checkDataFail(jsonString))
            return null;
        BaseResult result = null;
        Gson gson = new Gson();
        try {
            // try to generate an Object containing the info to return
            result = gson.fromJson(jsonString, RegisterResult.class);
        } catch (Exception e) {
            // if returned msg contains no Object in it,
            // try to create a CommonResult, which holds the state and a plain message
            try {
                result = gson.fromJson(jsonString, CommonResult.class);
            } catch (Exception e1) {
                // if this still fails, then the jsonString does not contain anything meaningful.
                result = null;
            }
        }
        return result;
    }
}
