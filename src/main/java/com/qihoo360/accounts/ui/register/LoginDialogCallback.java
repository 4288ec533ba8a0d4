package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

/**
 * Clears the submitting flag when the login dialog is dismissed.
 */
class LoginDialogCallback implements DialogDismissListener {

    final LoginView owner;

    LoginDialogCallback(LoginView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.submitting = false;
    }
}
