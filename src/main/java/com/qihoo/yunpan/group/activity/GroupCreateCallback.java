/*
 * Handles the result of the create-group task for GroupCreateActivity. Success returns the new
 * group to the caller and closes the screen; failure shows the manager's error text in a toast.
 * Both paths hide the progress dialog first.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TaskRunner;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupCreateCallback implements SimpleTaskCallback {
	
	final GroupCreateActivity activity;
	
	GroupCreateCallback(GroupCreateActivity activity){
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object data) {
		activity.setProgressDialogVisibility(false,activity.cancelListener);
		GroupInfo2 group = (GroupInfo2) data;
		if (group != null) {
			// The flag tells GroupListView to reload. The role is set to 1 before the group is put
			// into the result intent under the key group.
			GroupListView.autoRefresh = true;
			group.role = 1;
			Intent intent = new Intent();
			intent.putExtra("group", group);
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		return null;
	}

	@Override
	public Object taskFailed(Object data) {
		activity.setProgressDialogVisibility(false,activity.cancelListener);
		TaskRunner runner = GlobalManager.getInstance().getGroupManager();
		String errorMsg = runner.getErrorMessage(data);
		CommonUtils.showToast(activity, errorMsg);
		return null;
	}

}
