/*
 * Closes the activity's pending delete dialog when clicked and clears the reference, so a later
 * confirm click finds no dialog and does nothing.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class CancelDialogClickListener implements View.OnClickListener {
    final GroupMemberManageActivity activity;

    CancelDialogClickListener(GroupMemberManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (activity.deleteDialog != null) {
            activity.deleteDialog.dismiss();
            activity.deleteDialog = null;
        }

    }
}
