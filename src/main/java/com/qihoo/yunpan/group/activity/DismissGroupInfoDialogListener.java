/*
 * Dialog button handler that dismisses the clicked dialog; onClick does not use the stored group
 * info activity.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DismissGroupInfoDialogListener implements DialogInterface.OnClickListener {

	final GroupInfoActivity owner;

	DismissGroupInfoDialogListener(GroupInfoActivity groupInfoActivity) {
		this.owner = groupInfoActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
