/*
 * Dialog button handler for the member screen that only dismisses the dialog whose button was
 * pressed, leaving activity state unchanged.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class GroupMemberManageDismissListener implements DialogInterface.OnClickListener {
    final GroupMemberManageActivity activity;

    GroupMemberManageDismissListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
