/*
 * Click handler that retries every failed transfer and then leaves the screen. Failed downloads
 * and uploads are retried only when logged in, while link-share downloads are retried either way.
 * The static dialog is closed and cleared after going back.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedBackListener implements View.OnClickListener {

	final TransferFailedActivity activity;

	TransferFailedBackListener(TransferFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.coreManager.isLoggedIn()) {
			activity.coreManager.getDownloadManager().retryAllFailed();
			activity.coreManager.getUploadDisk().retryAllFailed();
		}

		activity.coreManager.getLinkShareDownloader().retryAllFailed();
		activity.onBackPressed();

		if (TransferFailedActivity.dialog != null) {
			TransferFailedActivity.dialog.dismiss();
			TransferFailedActivity.dialog = null;
		}
	}
}
