package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.core.callback.CaptchaCallback;
import com.qihoo360.accounts.api.core.result.CaptchaInfo;

/**
 * Receives captcha fetch results and clears captchaPending on both outcomes so that a later fetch
 * can start.
 */
class RegisterEmailAccountCallback implements CaptchaCallback {

    final RegisterEmailView owner;

    RegisterEmailAccountCallback(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptchaSuccess(CaptchaInfo captchaInfo) {
        owner.captchaPending = false;
        RegisterEmailView.handleCaptchaInfo(owner, captchaInfo);
    }

    @Override
    public void onCaptchaError(int errNo) {
        owner.captchaPending = false;
        RegisterEmailView.handleErrorCode(owner, errNo);
    }
}
