package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.core.callback.CaptchaCallback;
import com.qihoo360.accounts.api.core.result.CaptchaInfo;

/**
 * Captcha fetch results for login; captchaPending is cleared on both outcomes.
 */
class LoginAccountCallback implements CaptchaCallback {

    final LoginView owner;

    LoginAccountCallback(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptchaSuccess(CaptchaInfo result) {
        owner.captchaPending = false;
        LoginView.handleCaptchaInfo(owner, result);
    }

    @Override
    public void onCaptchaError(int errNo) {
        owner.captchaPending = false;
        LoginView.handleErrorCode(owner, errNo);
    }
}
