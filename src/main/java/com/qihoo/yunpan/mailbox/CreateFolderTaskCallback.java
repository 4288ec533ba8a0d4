/*
 * Finishes the mailbox folder-creation flow for MailboxCreateFolderActivity. When the create
 * request ends, it hides that activity's progress dialog. It then either returns the new folder to
 * the caller or shows a toast explaining the failure.
 */
package com.qihoo.yunpan.mailbox;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

class CreateFolderTaskCallback implements SimpleTaskCallback {
	final MailboxCreateFolderActivity activity;

	CreateFolderTaskCallback(MailboxCreateFolderActivity activity) {
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object result) {
		// A finishing activity gets no dialog change and no result.
		if (!activity.isFinishing()) {
			activity.setProgressDialogVisibility(false, activity.cancelListener);
			// Null and Boolean.FALSE both count as failure; any other result is cast to the
			// created FileNode.
			if (result == null || Boolean.FALSE.equals(result)) {
				CommonUtils.showToastRes(activity, R.string.mailbox_create_folder_fail);
			} else {
				FileNode newNode = (FileNode) result;
				if (newNode != null) {
					Intent data = new Intent();
					// The caller reads the new folder from the "node" extra of its activity
					// result.
					data.putExtra("node", newNode);
					activity.setResult(Activity.RESULT_OK,data);
					activity.finish();
				}
			}
		}
		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object e) {
		if (e != null) {
			ApiException api = (ApiException) e;
			// Error code 10005 gets the same-name message. Any other nonzero code is looked up in
			// the table schema, with the server's message passed along. A missing response or a
			// code of 0 is shown as a network error.
			if (api != null && api.response != null && api.response.errorCode != 0) {
				if(api.response.errorCode == 10005){
					CommonUtils.showToast(activity, activity.getString(R.string.create_same_name_dir));
				} else {
					String msg = GlobalManager.getInstance().getTableSchema()
							.getErrorMessage(String.valueOf(api.response.errorCode), api.response.errorMessage);
					CommonUtils.showToast(activity, msg);
				}
			} else {
				CommonUtils.showToastRes(activity, R.string.network_disabled);
			}
		}
		activity.setProgressDialogVisibility(false, activity.cancelListener);
		return Boolean.TRUE;
	}

}
