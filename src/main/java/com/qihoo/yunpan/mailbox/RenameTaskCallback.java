/*
 * Reports a rename request's outcome to the MailBoxRenameActivity it holds. Both outcomes first
 * hide that activity's progress dialog. A success returns the renamed node as the activity result
 * and closes the screen, while a failure only shows a toast.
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

class RenameTaskCallback implements SimpleTaskCallback {

	final MailBoxRenameActivity activity;

	RenameTaskCallback(MailBoxRenameActivity context) {
		activity = context;
	}

	@Override
	public Object taskFinished(Object arg) {
		activity.setProgressDialogVisibility(false, activity.cancelListener);
		
		// A null result counts as a failure, and the activity stays open.
		if (arg == null) {
			CommonUtils.showToastRes(activity, R.string.rename_failed);
		}
		else {
			CommonUtils.showToastRes(activity, R.string.rename_success);
			
			FileNode node = ((FileNode) arg);
			if (node != null) {
				Intent intent = new Intent();
				// The renamed node goes back under the extra key "node" with RESULT_OK, so the
				// opener receives it in its activity result.
				intent.putExtra("node", node);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
			}
		}
		return Boolean.TRUE;
	}

	@Override
	public Object taskFailed(Object error) {
		activity.setProgressDialogVisibility(false, activity.cancelListener);

		if (error != null) {
			ApiException e = (ApiException) error;
			// A nonzero server error code is translated through the global table schema; any other
			// error shows the network message, and a null error shows nothing.
			if (e != null && e.response != null && e.response.errorCode != 0) {
				String msg = GlobalManager.getInstance().getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
				CommonUtils.showToast(activity, msg);
			}
			else
				CommonUtils.showToastRes(activity, R.string.network_disabled);
		}
		return Boolean.TRUE;
	}
}
