/*
 * Handles the download dialog's cancel button. It closes the dialog and shuts down downloadTask,
 * so later callbacks cannot reopen it.
 */
package com.qihoo.yunpan.mailbox.action;

import android.view.View;

class DownloadDialogCancelListener implements View.OnClickListener{
	
	final DownloadAction owner;
	
	DownloadDialogCancelListener(DownloadAction owner) {

		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.hide();
		owner.dialog.dismiss();
		owner.downloadTask.shutdown();
	}
	
}
