/*
 * On dismissal only clears the registering flag; unlike the find-password dialog callbacks, it
 * does not dismiss the dialog itself.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class RegisterEmailDialogCallback implements DialogDismissListener {

    final RegisterEmailView owner;

    RegisterEmailDialogCallback(RegisterEmailView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.registering = false;
    }
}
