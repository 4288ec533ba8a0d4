/*
 * Callback for the save started by SaveToPanHelper.saveFile; both outcomes first hide the progress
 * dialog. On success it shows a toast naming the destination folder and notifies doneListener. On
 * failure it expects a Pair of a FileNode list and an ApiException list and shows them in the
 * save-error dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class SaveToPanTaskListener implements SimpleTaskCallback {

	final SaveToPanHelper owner;

	SaveToPanTaskListener(SaveToPanHelper saveToPanHelper) {
		this.owner = saveToPanHelper;
	}

	@Override
	public Object taskFinished(Object result) {
		owner.setProgressDialogVisibility(false, owner.cancelListener);
		// The result is turned into a path string and the name of its parent folder is shown; an
		// empty name falls back to the usc_cloud text.
		String parent = FileUtils.getParentFolderName(String.valueOf(result));
		if (parent.length() == 0) {
			parent = owner.activity.getString(R.string.usc_cloud);
		}
		CommonUtils.showToast(owner.activity, owner.activity.getString(R.string.group_save_success, parent));
		if (owner.doneListener != null) {
			owner.doneListener.onSaved();
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		// Returns TRUE only when the error dialog was shown; a null Pair or a missing list returns
		// null and shows nothing.
		Boolean ret = null;
		owner.setProgressDialogVisibility(false, owner.cancelListener);
		@SuppressWarnings("unchecked")
		Pair<ArrayList, ArrayList> error = (Pair<ArrayList, ArrayList>) result;
		// filenodes/ArrayList<FileNode>; result/ArrayList<ApiException>
		if (error != null) {
			ArrayList<FileNode> filenodes = error.first;
			ArrayList<ApiException> reason = error.second;
			if (filenodes != null && reason != null) {
				owner.showSaveError(filenodes, reason);
				ret = Boolean.TRUE;
			}
		}
		return ret;
	}
}
