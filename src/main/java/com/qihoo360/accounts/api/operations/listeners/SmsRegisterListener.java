package com.qihoo360.accounts.api.operations.listeners;

import com.qihoo360.accounts.api.operations.model.LoginResult;

/** Outcome of a registration by an SMS the phone sends up (SmsRegisterRequest). */
public interface SmsRegisterListener {
    void onRegisterSuccess(LoginResult result);

    /**
     * Errors carry the mobile number that the registration was for.
     */
    void onRegisterError(int type, int code, String message, String mobile);
}
