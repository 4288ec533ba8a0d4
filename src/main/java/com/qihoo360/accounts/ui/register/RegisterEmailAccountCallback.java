/*
 * Receives the captcha fetch for the email registration view: both outcomes clear captchaLoading,
 * then either show the captcha or report the error number.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.callback.CaptchaCallback;
import com.qihoo360.accounts.api.operations.model.CaptchaInfo;

class RegisterEmailAccountCallback implements CaptchaCallback {

    final RegisterEmailView owner;

    RegisterEmailAccountCallback(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptchaLoaded(CaptchaInfo captchaInfo) {
        owner.captchaLoading = false;
        owner.showCaptcha(captchaInfo);
    }

    @Override
    public void onCaptchaError(int errNo) {
        owner.captchaLoading = false;
        owner.showCaptchaError(errNo);
    }
}
