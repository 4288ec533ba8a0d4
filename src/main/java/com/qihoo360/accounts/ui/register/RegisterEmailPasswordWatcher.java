package com.qihoo360.accounts.ui.register;

/** Shows the clear button of the password only while it holds text. */
class RegisterEmailPasswordWatcher extends ClearButtonWatcher {
    RegisterEmailPasswordWatcher(RegisterEmailView owner) {
        // Password field and its clear button, both taken from the owner.
        super(owner.passwordEdit, owner.deletePasswordButton);
    }
}
