/*
 * When the dialog is dismissed, clears the committing flag of the owning RegisterDownSmsView.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class DownSmsDismissListener implements DialogDismissListener {
    final RegisterDownSmsView owner;

    DownSmsDismissListener(RegisterDownSmsView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.committing = false;
    }
}
