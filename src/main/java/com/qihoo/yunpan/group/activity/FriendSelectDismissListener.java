/*
 * Dialog button handler that just dismisses the dialog whose button was pressed, leaving the
 * activity's state untouched.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class FriendSelectDismissListener implements DialogInterface.OnClickListener {

    final FriendSelectActivity activity;

    FriendSelectDismissListener(FriendSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
