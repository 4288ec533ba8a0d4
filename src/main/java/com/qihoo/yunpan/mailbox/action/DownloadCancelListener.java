/*
 * DownloadAction keeps this as cancelListener. It acts on whichever token downloadTask holds at
 * click time, and startDownload replaces that token on each run.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

/**
 * Dismisses the dialog, then calls shutdown on downloadTask.
 */
class DownloadCancelListener implements DialogInterface.OnClickListener{
	

	final DownloadAction owner;
	
	DownloadCancelListener(DownloadAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.downloadTask.shutdown();
		
	}

}
