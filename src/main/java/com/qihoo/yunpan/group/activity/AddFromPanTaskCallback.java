/*
 * Receives the outcome of the save-to-group task started by AddFromPanDialog and reports it to the
 * user. Both paths first hide the progress dialog. Success shows one of two toasts and tells the
 * change listener. Failure unpacks the failed nodes and their errors and hands them to the
 * dialog's error list.
 */
package com.qihoo.yunpan.group.activity;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.TaskRunner;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class AddFromPanTaskCallback implements SimpleTaskCallback {
	
	final AddFromPanDialog owner;
	
	AddFromPanTaskCallback(AddFromPanDialog owner){
		this.owner = owner;
	}

	@Override
	public Object taskFinished(Object data) {
		owner.setProgressVisible(false, owner.cancelListener);
		// Only a FileNode result counts as success; any other data just closes the progress
		// dialog.
		if (data instanceof FileNode) {
			TaskRunner runner = owner.manager.getGroupManager();
			GroupInfo2 group = runner.getGroup(owner.groupName);
			// The alternate toast is chosen when the group role is 5 and the manager reports a
			// non-empty check directory for the group's gid. Otherwise the plain success toast is
			// shown.
			boolean isCurrentRoot = (group.role == 5 && !TextUtils
					.isEmpty(runner.getCheckDir(group.gid)));
			if (isCurrentRoot) {
				CommonUtils.showToast(owner.context,
						owner.context.getString(R.string.group_add_from_pan_to_check_dir_ok));
			} else {
				CommonUtils.showToast(owner.context,
						owner.context.getString(R.string.group_add_from_pan_ok));
			}
			if (owner.changeListener != null) {
				owner.changeListener.onChanged();
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFailed(Object data) {
		owner.setProgressVisible(false, owner.cancelListener);
		// Failure data is expected as a pair of failed nodes and their matching exceptions; a null
		// pair or a null list leaves nothing to show.
		Pair<ArrayList<FileNode>, ArrayList<ApiException>> result = (Pair<ArrayList<FileNode>, ArrayList<ApiException>>) data;
		if (result == null) {
			return null;
		}
		ArrayList<FileNode> beans = result.first;
		ArrayList<ApiException> errors = result.second;
		if (beans == null || errors == null) {
			return null;
		}
		// If fewer nodes failed than were submitted, for example 2 of 5, some were saved, so the
		// listener is told to refresh before the errors appear.
		if (owner.panItems.size()>beans.size()) {
        	if (owner.changeListener != null) {
        		owner.changeListener.onChanged();
        	}
		}
		owner.showAddErrors(beans, errors);
		return true;
	}

}
