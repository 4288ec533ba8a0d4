/*
 * Consumes the search key so it does nothing while the dialog is open; returning false leaves
 * every other key to its default handling.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackupSmsKeyListener implements DialogInterface.OnKeyListener {
	
	final BackupSmsActivity activity;
	
	BackupSmsKeyListener(BackupSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}
		return false;
	}
}
