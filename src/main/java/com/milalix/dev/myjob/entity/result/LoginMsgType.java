/*
 * Wraps the user object under the key "basic" in the login message; getBasic returns null when it
 * is absent.
 */
package com.milalix.dev.myjob.entity.result;

import com.milalix.dev.myjob.entity.User;

/**
 * msg of the login answer: {"basic":{...user...}}
 */
public class LoginMsgType {
    private User basic;

    public User getBasic() {
        return basic;
    }
}
