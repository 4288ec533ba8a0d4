/*
 * Runs one second after a download starts successfully. It clears the selection and refreshes the
 * buttons, opens the transfer list in resume mode, then closes the share screen.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.phone.activity.TransferListActivity;

class ShowTransferListTask implements Runnable {
	final DownloadSuccessCallback callback;

	ShowTransferListTask(DownloadSuccessCallback callback) {
		this.callback = callback;
	}

	@Override
	public void run() {
		callback.activity.adapter.deselectAll();
		callback.activity.updateButtons();
		TransferListActivity.start(callback.activity, TransferListActivity.MODE_RESUME);
		callback.activity.finish();
	}
}
