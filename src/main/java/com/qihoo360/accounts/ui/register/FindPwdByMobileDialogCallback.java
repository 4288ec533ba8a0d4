/*
 * Dismisses the reported dialog, then clears the sending flag of the mobile reset view.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class FindPwdByMobileDialogCallback implements DialogDismissListener {

    final FindPwdByMobileView owner;

    FindPwdByMobileDialogCallback(FindPwdByMobileView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        dialog.dismiss();
        owner.isSending = false;
    }
}
