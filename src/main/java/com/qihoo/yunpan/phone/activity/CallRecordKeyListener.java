/*
 * Every key other than search returns false, so back and all other keys still reach the dialog's
 * default handling.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

// Consumes the search key while the dialog is shown.
class CallRecordKeyListener implements DialogInterface.OnKeyListener {

	final BackupCallRecordActivity activity;

	CallRecordKeyListener(BackupCallRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
