/*
 * Maps selectedOption to an action code: 0 performs 1012 and 1 performs 1013, while any other
 * value performs nothing yet the dialog is still dismissed.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.CommonUtils;

// Runs the selected action (recover or delete), then dismisses the dialog.
class CallRecordConfirmListener implements DialogInterface.OnClickListener {

	final BackupCallRecordActivity activity;

	CallRecordConfirmListener(BackupCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		if (activity.selectedOption == 0) {
			activity.actionPerformed(1012);
		} else if (activity.selectedOption == 1) {
			activity.actionPerformed(1013);
		}
		CommonUtils.dismissDialogSafely((Dialog) dialog);
	}
}
