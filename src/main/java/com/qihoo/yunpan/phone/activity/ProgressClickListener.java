package com.qihoo.yunpan.phone.activity;

import android.view.View;

class ProgressClickListener implements View.OnClickListener {

	final BackupRecordActivity activity;

	ProgressClickListener(BackupRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Switches to the progress view, then asks the server for the records again.
		activity.updateUI(BackupSmsViewState.Progress);
		activity.loadRecords();
	}
}
