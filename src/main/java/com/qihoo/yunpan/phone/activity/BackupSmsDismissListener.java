/*
 * Closes the clicked dialog whichever button was pressed, and takes no other action.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class BackupSmsDismissListener implements DialogInterface.OnClickListener {
	
	final BackupSmsActivity activity;
	
	BackupSmsDismissListener(BackupSmsActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
