/*
 * Base for decoded results: a numeric state that starts at a sentinel until set, plus a check on
 * the raw response text.
 */
package com.milalix.dev.myjob.entity.result;

public class BaseResult {
    public static final int STATE_OK = 0;
    public static final int STATE_NOT_OK = -1;
    public static final int DEFAULT_STATE = -100001;
    private int state = DEFAULT_STATE;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Null or exactly "failure" counts as failed.
     */
    public static boolean checkDataFail(String responseString) {
        return responseString == null || responseString.equals("failure");
    }
}
