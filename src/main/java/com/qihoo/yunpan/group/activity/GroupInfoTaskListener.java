/*
 * Callback for loading group details. A non-null GroupInfo2 replaces the activity's groupInfo
 * before updateViews redraws; a null result keeps the old data on screen. Failures go to
 * showError.
 */
package com.qihoo.yunpan.group.activity;

import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupInfoTaskListener implements SimpleTaskCallback {

	final GroupInfoActivity owner;

	GroupInfoTaskListener(GroupInfoActivity groupInfoActivity) {
		this.owner = groupInfoActivity;
	}

	@Override
	public Object taskFinished(Object result) {
		GroupInfo2 data = (GroupInfo2) result;
		if (data != null) {
			owner.groupInfo = data;
			owner.updateViews();
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		owner.showError(result);
		return null;
	}
}
