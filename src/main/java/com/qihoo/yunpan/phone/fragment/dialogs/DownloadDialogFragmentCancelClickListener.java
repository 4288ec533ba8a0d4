/*
 * View click handler for the cancel button of a DownloadDialogFragment. It closes the fragment's
 * dialog and stops the fragment's cancel token so work checking that token sees the cancel.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * 取消按钮的监听器
 * 
 */
class DownloadDialogFragmentCancelClickListener implements android.view.View.OnClickListener {
	final DownloadDialogFragment operation;

	DownloadDialogFragmentCancelClickListener(DownloadDialogFragment operation) {
		super();
		this.operation = operation;
	}

	@Override
	public void onClick(View view) {
		operation.dialog.hide();
		operation.dialog.dismiss();
		// On CancelToken this call sets the cancelled flag.
		operation.cancelToken.shutdown();
	}
}
