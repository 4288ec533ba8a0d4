package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.model.LoginResult;

/**
 * Lets the host react to a login outcome. onLoginError tells the caller whether to show the error.
 */
public interface ActionCallback {

    boolean onLoginError(int type, int errCode, String emsg);

    void onSuccess(LoginResult loginResult);

}
