/*
 * Click handler that drops all failed transfers, closes the static dialog and leaves the screen.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedCancelListener implements View.OnClickListener {

	final TransferFailedActivity activity;

	TransferFailedCancelListener(TransferFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		// Without a dialog the click does nothing, so a second click after the field has been
		// nulled has no effect.
		if (TransferFailedActivity.dialog != null) {
			if (activity.coreManager.isLoggedIn()) {
				activity.coreManager.getDownloadManager().clearAllFailed();
				activity.coreManager.getUploadDisk().requestRemoveFailed();
			}
			activity.coreManager.getLinkShareDownloader().clearAllFailed();

			TransferFailedActivity.dialog.dismiss();
			TransferFailedActivity.dialog.getWindow().setBackgroundDrawable(null);
			TransferFailedActivity.dialog = null;

			activity.onBackPressed();
		}
	}
}
