package com.qihoo360.accounts.api.operations.callback;

import com.qihoo360.accounts.api.operations.model.LoginResult;

/** Outcome of EmailRegister; 5010 asks for a captcha (onAccountExists), 5011 rejects it. */
public interface RegisterCallback {
    void onRegisterSuccess(LoginResult result);

    void onRegisterError(int type, int code, String message);

    void onAccountExists();

    /**
     * Reached with code 5011, when the captcha asked for through onAccountExists is rejected.
     */
    void onAccountExistsError(int type, int code, String message);
}
