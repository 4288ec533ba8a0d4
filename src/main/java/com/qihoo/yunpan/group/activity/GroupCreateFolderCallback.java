/*
 * Handles the result of the create-folder task for GroupCreateFolderActivity. A non-null,
 * non-FALSE result returns the new node to the caller in the node extra and finishes the screen. A
 * null or FALSE result shows the failure toast and keeps the screen open. On task failure, the
 * manager turns the data into error text for a toast.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TaskRunner;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class GroupCreateFolderCallback implements SimpleTaskCallback {
	
	final GroupCreateFolderActivity activity;
	
	GroupCreateFolderCallback(GroupCreateFolderActivity activity){
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object data) {
		activity.setProgressDialogVisibility(false,activity.cancelListener);
		// The task must deliver a FileNode here, because any non-null value other than
		// Boolean.FALSE is cast to one below.
		if (data != null && !Boolean.FALSE.equals(data)) {
			CommonUtils.showToastRes(activity,R.string.create_folder_success);
			// 传回FileNode对象
			FileNode node = (FileNode) data;
			if (node != null) {
				Intent intent = new Intent();
				intent.putExtra("node", node);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		} else {
			CommonUtils.showToastRes(activity,R.string.create_folder_fail);
		}	
		return true;
	}

	@Override
	public Object taskFailed(Object data) {
		TaskRunner runner = GlobalManager.getInstance().getGroupManager();
		String errorMsg = runner.getErrorMessage(data);
		CommonUtils.showToast(activity, errorMsg);
		// Here the progress dialog is hidden after the toast, the reverse of the order in
		// taskFinished.
		activity.setProgressDialogVisibility(false,activity.cancelListener);
		return true;
	}

}
