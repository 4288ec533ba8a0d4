/*
 * Confirm button of the delete dialog: dismisses the dialog when present, then has the activity
 * delete, in the reverse order of RecoverConfirmListener.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final BackupRecordClickListener parent;

	DeleteConfirmListener(BackupRecordClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (dialog != null) {
			dialog.dismiss();
		}
		parent.activity.deleteRecord();
	}
}
