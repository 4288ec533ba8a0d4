/*
 * Confirm button of the delete dialog. While the dialog is still open, it shows a deleting
 * progress dialog and asks the group manager to kick the captured members, with deleteCallback
 * reporting back. It then closes and forgets the dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class GroupMemberDeleteConfirmListener implements View.OnClickListener {
    final GroupMemberManageActivity activity;
    final ArrayList members;

    GroupMemberDeleteConfirmListener(GroupMemberManageActivity activity, ArrayList members) {
        this.activity = activity;
        this.members = members;
    }

    @Override
    public void onClick(View view) {

        // The null check makes a second tap after the dialog is cleared do nothing, so one
        // confirmation sends one kick request.
        if (activity.deleteDialog != null) {
            activity.setProgressDialogVisibility(true, R.string.dialog_deleting, activity.dismissListener);
            GlobalManager.getInstance().getGroupManager().kickGroupMembers(activity.deleteCallback, activity.group, members);

            activity.deleteDialog.dismiss();
            activity.deleteDialog = null;
        }

    }
}
