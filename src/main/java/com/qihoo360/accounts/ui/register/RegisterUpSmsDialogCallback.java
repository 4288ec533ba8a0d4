/*
 * On dismissal only clears the view's registering flag and leaves the dialog itself open.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class RegisterUpSmsDialogCallback implements DialogDismissListener {

    final RegisterUpSmsView owner;

    RegisterUpSmsDialogCallback(RegisterUpSmsView view) {
        this.owner = view;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.registering = false;
    }
}
