/*
 * Dialog button handler for the group edit screen that only dismisses the dialog whose button was
 * pressed.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class GroupModifyDismissListener implements DialogInterface.OnClickListener {
    final GroupModifyInfoActivity activity;

    GroupModifyDismissListener(GroupModifyInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
