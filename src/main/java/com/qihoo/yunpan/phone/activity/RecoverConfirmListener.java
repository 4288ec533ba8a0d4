/*
 * Confirm button of the recover dialog: has the activity recover first and dismisses the dialog
 * afterwards, skipping the dismissal when the dialog is null.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class RecoverConfirmListener implements DialogInterface.OnClickListener {

	final BackupRecordClickListener parent;

	RecoverConfirmListener(BackupRecordClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		parent.activity.recoverRecord();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
