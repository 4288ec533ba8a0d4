package com.qihoo360.accounts.ui.register;

/** Shows the clear button of the password only while it holds text. */
class DownSmsPasswordWatcher extends ClearButtonWatcher {
    DownSmsPasswordWatcher(RegisterDownSmsView owner) {
        // Reads the owner's fields now, so they must already be set.
        super(owner.passwordText, owner.deletePasswordButton);
    }
}
