package com.qihoo360.accounts.ui.register;

/** Shows the clear button of the phone number only while it holds text. */
class DownSmsPhoneWatcher extends ClearButtonWatcher {
    DownSmsPhoneWatcher(RegisterDownSmsView owner) {
        // Reads the owner's fields now, so they must already be set.
        super(owner.phoneText, owner.deleteTelButton);
    }
}
