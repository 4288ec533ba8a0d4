/*
 * Dialog cancel listener that shuts down the download fragment's shared cancel token when the
 * dialog is cancelled.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class CancelListener implements DialogInterface.OnCancelListener {
	final DownloadDialogFragment operation;

	CancelListener(DownloadDialogFragment operation) {
		super();
		this.operation = operation;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		operation.cancelToken.shutdown();
	}
}
