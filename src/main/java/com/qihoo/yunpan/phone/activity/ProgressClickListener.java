package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {

	final BackupRecordActivity activity;

	ProgressClickListener(BackupRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Switches to the progress view before recovery starts, so the first progress update has a
		// view to write into.
		activity.updateUI(BackupSmsViewState.Progress);
		activity.backupManager.getRecordHelper().startRecover(activity.backupType);
	}
}
