package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.core.callback.SmsCallback;
import com.qihoo360.accounts.api.core.result.LoginResult;

/**
 * SMS registration results; submitting is reset before the view handles a success or an error.
 */
class RegisterUpSmsCallback implements SmsCallback {

    final RegisterUpSmsView owner;

    RegisterUpSmsCallback(RegisterUpSmsView owner) {
        this.owner = owner;
    }

    @Override
    public void onRegisterSuccess(LoginResult result) {
        owner.submitting = false;
        owner.handleRegisterSuccess(result);
    }

    @Override
    public void onRegisterError(int errNo, int total, String errMsg, String loginType) {
        owner.submitting = false;
        owner.closeLoadingDialog();
        owner.handleRegisterError(errNo, total, errMsg, loginType);
    }
}
