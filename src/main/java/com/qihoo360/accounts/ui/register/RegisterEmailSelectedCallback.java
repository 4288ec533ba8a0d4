package com.qihoo360.accounts.ui.register;

import com.qihoo360.accounts.ui.prefs.UiUtils;

/** Picking an address from the list moves on to the password. */
class RegisterEmailSelectedCallback implements SelectedCallback {
    final RegisterEmailView owner;

    RegisterEmailSelectedCallback(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public void onSelected(String account) {
        // The picked address is not read here; only focus moves to the password.
        UiUtils.requestFocus(owner.passwordEdit);
    }
}
