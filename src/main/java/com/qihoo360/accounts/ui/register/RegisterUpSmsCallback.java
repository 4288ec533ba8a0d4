/*
 * Receives the SMS registration outcome: both paths clear registering; success goes straight to
 * notifyResult, while an error closes the loading view and passes the numbers, message and mobile
 * on.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.listeners.SmsRegisterListener;
import com.qihoo360.accounts.api.operations.model.LoginResult;

class RegisterUpSmsCallback implements SmsRegisterListener {

    final RegisterUpSmsView owner;

    RegisterUpSmsCallback(RegisterUpSmsView owner) {
        this.owner = owner;
    }

    @Override
    public void onRegisterSuccess(LoginResult result) {
        owner.registering = false;
        owner.notifyResult(result);
    }

    @Override
    public void onRegisterError(int errNo, int errCode, String errMsg, String mobile) {
        owner.registering = false;
        owner.dismissLoading();
        owner.handleError(errNo, errCode, errMsg, mobile);
    }
}
