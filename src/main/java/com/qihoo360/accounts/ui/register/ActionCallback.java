package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.model.LoginResult;

/**
 * Lets the host react to a login outcome. onError2 returns a boolean to the caller.
 */
public interface ActionCallback {

    boolean onError2(int ecode, int total, String emsg);

    void onSuccess(LoginResult loginResult);

}
