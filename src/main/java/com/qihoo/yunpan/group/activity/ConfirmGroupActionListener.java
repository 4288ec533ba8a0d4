/*
 * Confirm-button handler for the group info activity's dialog: it shows a progress dialog and asks
 * the group manager to disband the group when the user owns it, or to quit it otherwise. The
 * result goes to the activity's taskCallback.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class ConfirmGroupActionListener implements View.OnClickListener {

	final GroupInfoActivity owner;

	ConfirmGroupActionListener(GroupInfoActivity groupInfoActivity) {
		this.owner = groupInfoActivity;
	}

	@Override
	public void onClick(View v) {
		// A null confirmDialog means the dialog was already handled, so a repeated click starts no
		// second request.
		if (owner.confirmDialog != null) {
			// 开始解散或退出群
			owner.setProgressDialogVisibility(true, owner.progressDialogListener);
			if (owner.isOwner) {
				owner.serviceManager.getGroupManager().disbandGroup(owner.taskCallback, owner.groupInfo.gid);
			} else {
				owner.serviceManager.getGroupManager().quitGroup(owner.taskCallback, owner.groupInfo);
			}
			owner.confirmDialog.dismiss();
			owner.confirmDialog = null;
		}
	}
}
