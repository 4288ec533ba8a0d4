/*
 * Runs when the download dialog is cancelled rather than closed by a button. It shuts down
 * downloadTask so that showDialogIfIdle keeps the dialog closed.
 */
package com.qihoo.yunpan.mailbox.action;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnCancelListener{

	
	final DownloadAction owner;
	
	DownloadDismissListener(DownloadAction owner) {		super();
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.downloadTask.shutdown();
		
	}
	
	
	

}
