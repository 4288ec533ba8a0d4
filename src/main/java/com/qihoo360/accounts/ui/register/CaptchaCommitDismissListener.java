/*
 * When the dialog is dismissed, clears the owner's committing flag, the same flag
 * CaptchaCommitListener clears when the register call ends.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class CaptchaCommitDismissListener implements DialogDismissListener {
    final RegisterDownSmsCaptchaView owner;

    CaptchaCommitDismissListener(RegisterDownSmsCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.committing = false;
    }
}
