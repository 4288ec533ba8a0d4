package com.qihoo360.accounts.api.operations.listeners;

import com.qihoo360.accounts.api.operations.model.LoginResult;

/** Steps of a registration by a code the server sends to the phone (DownSmsRegister). */
public interface DownSmsRegisterListener {
    void onSmsCodeSent(boolean autoSubmit);

    void onSmsCodeTimeout();

    void onRegisterSuccess(LoginResult result);

    void onRegisterError(int type, int code, String message);

    /**
     * Reported apart from onRegisterError, so an existing account can be handled on its own.
     */
    void onAccountExists();
}
