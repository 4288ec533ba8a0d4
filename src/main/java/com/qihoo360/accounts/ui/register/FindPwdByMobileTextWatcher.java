package com.qihoo360.accounts.ui.register;

/** Shows the clear button of the phone number only while it holds text. */
class FindPwdByMobileTextWatcher extends ClearButtonWatcher {
    FindPwdByMobileTextWatcher(FindPwdByMobileView owner) {
        super(owner.phoneInput, owner.deleteButton);
    }
}
