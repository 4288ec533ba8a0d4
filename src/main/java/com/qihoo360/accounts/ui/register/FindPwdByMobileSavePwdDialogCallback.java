/*
 * When the save step's dialog reports dismissal, closes it and clears the view's submitting flag.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class FindPwdByMobileSavePwdDialogCallback implements DialogDismissListener {

    final FindPwdByMobileSavePwdView owner;

    FindPwdByMobileSavePwdDialogCallback(FindPwdByMobileSavePwdView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        dialog.dismiss();
        owner.submitting = false;
    }

}
