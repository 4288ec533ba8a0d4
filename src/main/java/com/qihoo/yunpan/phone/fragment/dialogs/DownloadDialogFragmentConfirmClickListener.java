/*
 * View click handler for the confirm button of a DownloadDialogFragment. It takes the fragment's
 * node list and download option and hands them to the node manager.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * 确认按钮的监听器
 * 
 */
class DownloadDialogFragmentConfirmClickListener implements android.view.View.OnClickListener {
	final DownloadDialogFragment operation;

	DownloadDialogFragmentConfirmClickListener(DownloadDialogFragment operation) {
		super();
		this.operation = operation;
	}

	@Override
	public void onClick(View view) {
		// The dialog is dismissed before the download starts, so it is gone even if the download
		// call takes a while.
		operation.dialog.dismiss();
		// The nodes and option are read from the fragment at click time; null and 1 are passed as
		// fixed values.
		operation.mGlobalManager.getNodeManager()
				.requestDownload(operation.nodes, null, 1, operation.option);
		// Success is reported as soon as the download is handed off, not when it finishes; the
		// argument is null.
		operation.onSuccess(null);
	}
}
