/*
 * Cancel handler for the download dialog: when the dialog is cancelled rather than closed by a
 * button, it shuts down the owner's cancel token.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

class DownloadCancelListener implements DialogInterface.OnCancelListener {

	final DownloadTask owner;

	DownloadCancelListener(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		owner.cancelToken.shutdown();
	}
}
