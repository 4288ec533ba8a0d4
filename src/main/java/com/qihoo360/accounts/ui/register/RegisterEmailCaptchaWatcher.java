package com.qihoo360.accounts.ui.register;

/** Shows the clear button of the captcha only while it holds text. */
class RegisterEmailCaptchaWatcher extends ClearButtonWatcher {
    RegisterEmailCaptchaWatcher(RegisterEmailView owner) {
        // Captcha field and its clear button, both taken from the owner.
        super(owner.captchaEdit, owner.deleteCaptchaButton);
    }
}
