package com.qihoo.yunpan.phone;

import com.qihoo.yunpan.core.beans.User;

/**
 * Data holder for login result
 *
 */
public class LoginResult {
    /**
     * Filled by LoginTask. Code 0 with a non-null user is read as success by RegLoginCallback.
     */
    public int code;
    public String message;
    public User user;
}
