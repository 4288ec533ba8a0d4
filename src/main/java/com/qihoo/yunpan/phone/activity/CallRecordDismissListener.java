/*
 * Dialog button listener that only dismisses its dialog, whichever button was pressed.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class CallRecordDismissListener implements DialogInterface.OnClickListener {

	final BackupCallRecordActivity activity;

	CallRecordDismissListener(BackupCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
		dialog.dismiss();
	}
}
