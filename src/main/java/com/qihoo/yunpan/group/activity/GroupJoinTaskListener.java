/*
 * Callback for a join request from the group join activity. It first hides the progress dialog.
 * When the result is a Pair with a non-null first value, it flags the group list for refresh and
 * sets the group's role to 5. It then returns the group in a "group" extra with RESULT_OK and
 * finishes.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class GroupJoinTaskListener implements SimpleTaskCallback {

	final GroupJoinActivity owner;

	GroupJoinTaskListener(GroupJoinActivity groupJoinActivity) {
		this.owner = groupJoinActivity;
	}

	@Override
	public Object taskFinished(Object result) {
		owner.setProgressDialogVisibility(false, owner.progressDialogListener);
		Pair data = (Pair) result;
		// A null result or a null first value is not treated as success, and the activity stays
		// open without a message.
		if (data != null && data.first != null) {
			// 加群成功
			GroupListView.autoRefresh = true;
			owner.group.role = 5;
			Intent intent = new Intent();
			intent.putExtra("group", owner.group);
			owner.setResult(Activity.RESULT_OK, intent);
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
