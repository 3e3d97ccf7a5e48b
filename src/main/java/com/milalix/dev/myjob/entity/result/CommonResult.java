/*
 * Decodes JSON whose msg field is a plain string into a result holding a state and that message.
 */
package com.milalix.dev.myjob.entity.result;

import com.google.gson.Gson;

public class CommonResult extends BaseResult {
    private String msg;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static BaseResult decodeJson(String jsonString) {
        if (checkDataFail(jsonString))
            return null;
        BaseResult result = null;
        Gson gson = new Gson();
        try {
            result = gson.fromJson(jsonString, CommonResult.class);
        } catch (Exception e) {
            // Any parse error is printed and yields null, the same outcome as a failed response
            // string.
            e.printStackTrace();
            result = null;
        }
        return result;
    }
}
