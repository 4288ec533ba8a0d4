/*
 * Dialog button listener for the nickname edit screen; it just dismisses the dialog and does not
 * touch the activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class SelfInfoNameDismissListener implements DialogInterface.OnClickListener {
    final SelfInfoNameEditActivity activity;

    SelfInfoNameDismissListener(SelfInfoNameEditActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
