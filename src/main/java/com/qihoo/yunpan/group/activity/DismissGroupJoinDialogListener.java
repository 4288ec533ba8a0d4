/*
 * Dialog button handler that dismisses the clicked dialog; onClick does not use the stored group
 * join activity.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissGroupJoinDialogListener implements DialogInterface.OnClickListener {

	final GroupJoinActivity owner;

	DismissGroupJoinDialogListener(GroupJoinActivity groupJoinActivity) {
		this.owner = groupJoinActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
