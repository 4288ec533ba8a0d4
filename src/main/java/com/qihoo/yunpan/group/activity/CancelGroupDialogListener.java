/*
 * Click handler that closes the group info activity's confirm dialog, if one is open, and clears
 * the activity's reference to it.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;

class CancelGroupDialogListener implements View.OnClickListener {

	final GroupInfoActivity owner;

	CancelGroupDialogListener(GroupInfoActivity groupInfoActivity) {
		this.owner = groupInfoActivity;
	}

	@Override
	public void onClick(View v) {

		// Because the field is cleared after dismissal, a second click finds null and does
		// nothing.
		if (owner.confirmDialog != null) {
			owner.confirmDialog.dismiss();
			owner.confirmDialog = null;
		}
	}
}
