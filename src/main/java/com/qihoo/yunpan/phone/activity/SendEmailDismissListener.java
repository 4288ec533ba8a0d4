/*
 * Dialog button listener on the send-email screen that only dismisses the dialog it was clicked
 * in.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class SendEmailDismissListener implements DialogInterface.OnClickListener {
    final SendEmailActivity activity;

    SendEmailDismissListener(SendEmailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
