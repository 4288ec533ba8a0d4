/*
 * Confirms the pending SMS operation by starting action 1008 for backup or 1009 for recover,
 * chosen by activity.backupOrRecover, then dismisses the dialog.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.CommonUtils;

class BackupSmsConfirmListener implements DialogInterface.OnClickListener {
	
	final BackupSmsActivity activity;
	
	BackupSmsConfirmListener(BackupSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 0: backup, 1: recover
		if(activity.backupOrRecover == 0){
			activity.actionPerformed(1008);
		}else if(activity.backupOrRecover == 1){		
			activity.actionPerformed(1009);
		}
		// Runs even when backupOrRecover is neither 0 nor 1, so the dialog closes without starting
		// anything.
		CommonUtils.dismissDialogSafely((Dialog)dialog);
	}

}
