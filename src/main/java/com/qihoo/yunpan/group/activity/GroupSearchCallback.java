/*
 * Handles a group lookup for GroupSeachActivity. Both paths hide the progress dialog first. A
 * found group is shown unless the manager says it is already joined, in which case only a toast
 * appears; a null result does nothing more. On failure, the error text appears in the error view,
 * the search text is fully selected and the soft keyboard is hidden after a delay.
 */
package com.qihoo.yunpan.group.activity;

import android.text.Selection;
import android.view.View;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.TaskRunner;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.SystemUtil;
import com.qihoo.yunpannew.R;

class GroupSearchCallback implements SimpleTaskCallback {
	
	final GroupSeachActivity activity;
	
	GroupSearchCallback(GroupSeachActivity activity){
		this.activity = activity;
	}

	@Override
	public Object taskFinished(Object data) {
		activity.setProgressDialogVisibility(false,activity.cancelListener);
		GroupInfo2 group = (GroupInfo2) data;
		if (group == null) {
			return true;
		} else {
			TaskRunner runner = GlobalManager.getInstance().getGroupManager();
			if(runner.isJoined(group.gid)){
				CommonUtils.showToastRes(activity, R.string.group_joined);
			}else{
				activity.showGroup(group);
			}
			return true;
		}
	}

	@Override
	public Object taskFailed(Object data) {
		activity.setProgressDialogVisibility(false,activity.cancelListener);
		TaskRunner runner = GlobalManager.getInstance().getGroupManager();
		String errorMsg = runner.getErrorMessage(data);
		CommonUtils.setVisibilityIfChanged(activity.errorView,View.VISIBLE);
		activity.errorView.setText(errorMsg);
		// Selecting the whole query lets the user replace it with the next search in one step.
		Selection.setSelection(activity.searchEdit.getText(), 0, activity.searchEdit.getText().length());
		SystemUtil.hideSoftInputDelayed(activity);
		return true;
	}

}
