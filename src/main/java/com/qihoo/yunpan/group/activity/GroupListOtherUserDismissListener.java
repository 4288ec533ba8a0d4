/*
 * Dialog button handler for the other-user group list that just dismisses the dialog whose button
 * was pressed, changing nothing in the activity.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class GroupListOtherUserDismissListener implements DialogInterface.OnClickListener {
    final GroupListOtherUserActivity activity;

    GroupListOtherUserDismissListener(GroupListOtherUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
