/*
 * Traffic-prompt callback. Continuing retries failed downloads and uploads when logged in, always
 * retries failed link-share downloads, and then goes back. Cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class TransferFailedCallback implements TrafficCallback {

	final TransferFailedActivity activity;

	TransferFailedCallback(TransferFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onContinue() {
		if (activity.coreManager.isLoggedIn()) {
			activity.coreManager.getDownloadManager().retryAllFailed();
			activity.coreManager.getUploadDisk().retryAllFailed();
		}
		activity.coreManager.getLinkShareDownloader().retryAllFailed();

		activity.onBackPressed();
	}

	@Override
	public void onCancel() {

	}
}
