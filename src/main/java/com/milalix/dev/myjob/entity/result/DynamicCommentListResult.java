package com.milalix.dev.myjob.entity.result;

import com.milalix.dev.myjob.entity.Comment;
import com.google.gson.Gson;

import java.util.List;

public class DynamicCommentListResult extends BaseResult {
    private int maxcount;
    private List<Comment> msg;

    public int getMaxcount() {
        return maxcount;
    }

    public void setMaxcount(int maxcount) {
        this.maxcount = maxcount;
    }

    public List<Comment> getMsg() {
        return msg;
    }

    public void setMsg(List<Comment> msg) {
        this.msg = msg;
    }

    /**
     * Returns a DynamicCommentListResult, a CommonResult when msg is not a list (Gson throws on
     * that shape), or null. Callers must check the runtime type. maxcount stays 0 if absent.
     */
    public static BaseResult decodeJson(String jsonString) {
        if (checkDataFail(jsonString))
            return null;
        BaseResult result = null;
        Gson gson = new Gson();
        try {
            // try to generate an Object containing the info to return
            result = gson.fromJson(jsonString, DynamicCommentListResult.class);
        } catch (Exception e) {
            // if returned msg contains no Object in it,
            // try to create a CommonResult, which holds the state and a plain message
            try {
                // If this throws too, result is still null from the failed first parse.
                result = gson.fromJson(jsonString, CommonResult.class);
            } catch (Exception e1) {
                // if this still fails, then the jsonString does not contain anything meaningful.
                System.out.println(result);
            }
        }
        return result;
    }
}
