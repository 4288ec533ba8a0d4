/*
 * Button handler for the save-in-progress dialog: it shuts down the running save's cancel token
 * when there is one, then dismisses the dialog.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class CancelOperationClickListener implements DialogInterface.OnClickListener {

	final SaveToPanHelper owner;

	CancelOperationClickListener(SaveToPanHelper saveToPanHelper) {
		this.owner = saveToPanHelper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// saveTask is assigned only in SaveToPanHelper.saveFile, so it is null until a save has
		// started.
		if (owner.saveTask != null) {
			owner.saveTask.shutdown();
		}
		dialog.dismiss();
	}
}
