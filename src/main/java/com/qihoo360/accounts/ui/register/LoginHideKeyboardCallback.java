package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/**
 * Moves focus to the password field when focus is requested.
 */
class LoginHideKeyboardCallback implements InputFocusCallback {

    final LoginView owner;

    LoginHideKeyboardCallback(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onRequestFocus() {
        UiUtils.requestFocus(owner.passwordInput);
    }
}
