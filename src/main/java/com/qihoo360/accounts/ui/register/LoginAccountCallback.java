/*
 * Receives the captcha fetch for the login view: both outcomes clear captchaPending, then pass the
 * captcha info or error number to static LoginView helpers together with the owning view.
 */
package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.api.operations.callback.CaptchaCallback;
import com.qihoo360.accounts.api.operations.model.CaptchaInfo;

class LoginAccountCallback implements CaptchaCallback {

    final LoginView owner;

    LoginAccountCallback(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onCaptchaLoaded(CaptchaInfo result) {
        owner.captchaPending = false;
        LoginView.handleCaptchaInfo(owner, result);
    }

    @Override
    public void onCaptchaError(int errNo) {
        owner.captchaPending = false;
        LoginView.handleErrorCode(owner, errNo);
    }
}
