/*
 * Handles the cancel button of the progress dialog shown while items are saved into a group. It
 * stops the pending task through its token, tells the change listener and closes the dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class AddFromPanCancelListener implements DialogInterface.OnClickListener {

	final AddFromPanDialog owner;

	AddFromPanCancelListener(AddFromPanDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.pendingTask != null) {
			owner.pendingTask.cancel();
		}
		if (owner.changeListener != null) {
			owner.changeListener.onChanged();
		}
		dialog.dismiss();
	}
}
