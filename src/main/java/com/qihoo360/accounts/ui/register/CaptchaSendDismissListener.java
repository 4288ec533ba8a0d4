/*
 * When the dialog is dismissed, clears the owner's sending flag, the same flag CaptchaSendListener
 * clears when sending ends.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class CaptchaSendDismissListener implements DialogDismissListener {
    final RegisterDownSmsCaptchaView owner;

    CaptchaSendDismissListener(RegisterDownSmsCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        owner.sending = false;
    }
}
