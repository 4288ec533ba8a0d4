/*
 * Callback for the disband or quit request started by the group info activity's confirm dialog.
 * Both outcomes first hide the progress dialog. On success it flags the group list for refresh,
 * sets the group's role to 0 and publishes the group as GroupMainActivity.currentGroup. It then
 * shows a toast, notifies the group manager, removes the group from the recent groups, opens
 * GroupActivity and finishes the activity.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupExitTaskListener implements SimpleTaskCallback {

	final GroupInfoActivity owner;

	GroupExitTaskListener(GroupInfoActivity groupInfoActivity) {
		this.owner = groupInfoActivity;
	}

	@Override
	public Object taskFinished(Object result) {
		owner.setProgressDialogVisibility(false, owner.progressDialogListener);
		// The result is read as text, so only Boolean.TRUE or the string "true" in any case counts
		// as success. Anything else, including null, does nothing beyond hiding the dialog.
		boolean b = Boolean.valueOf(String.valueOf(result));
		if (b) {
			GroupListView.autoRefresh = true;
			owner.groupInfo.role = 0;
			GroupMainActivity.currentGroup = owner.groupInfo;
			// isOwner picks the toast: quit success for members, disband success for owners.
			if (!owner.isOwner) {
				CommonUtils.showToastRes(owner, R.string.group_exit_success);
			} else {
				CommonUtils.showToastRes(owner, R.string.group_disband_success);
			}

			if (owner.serviceManager != null) {
				owner.serviceManager.getGroupManager().dispatch(66125831, new Object[0]);
			}
			
			// serviceManager is dereferenced here only after the same null check used just above.
			if (owner.serviceManager != null) {
				owner.serviceManager.getGroupManager().requestDeleteRecentlyGroup(owner.groupInfo.gid);
			}
			
			GroupActivity.start(owner, null);
			owner.finish();
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		owner.setProgressDialogVisibility(false, owner.progressDialogListener);
		owner.showError(result);
		return null;
	}
}
