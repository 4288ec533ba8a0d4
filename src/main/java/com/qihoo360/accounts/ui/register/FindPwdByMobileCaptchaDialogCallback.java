/*
 * When the captcha step's dialog reports dismissal, closes that dialog itself and clears the
 * view's sending flag.
 */
package com.qihoo360.accounts.ui.register;

import android.app.Dialog;

class FindPwdByMobileCaptchaDialogCallback implements DialogDismissListener {

    final FindPwdByMobileCaptchaView owner;

    FindPwdByMobileCaptchaDialogCallback(FindPwdByMobileCaptchaView owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(Dialog dialog) {
        dialog.dismiss();
        owner.isSending = false;
    }

}
