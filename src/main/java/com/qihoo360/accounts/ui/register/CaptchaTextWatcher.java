package com.qihoo360.accounts.ui.register;

/** Shows the clear button of the SMS code only while it holds text. */
class CaptchaTextWatcher extends ClearButtonWatcher {
    CaptchaTextWatcher(RegisterDownSmsCaptchaView owner) {
        // Reads the owner's fields now, so they must already be set.
        super(owner.captchaText, owner.deleteButton);
    }
}
