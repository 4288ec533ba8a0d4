/*
 * Clears the owner's sending flag whenever the loading dialog is dismissed, including when the
 * user cancels it.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class EmailActiveDismissListener implements DialogDismissListener {
    final RegisterEmailActiveView owner;

    EmailActiveDismissListener(RegisterEmailActiveView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.sending = false;
    }
}
