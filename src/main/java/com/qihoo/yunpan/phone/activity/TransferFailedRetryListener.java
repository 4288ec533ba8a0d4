/*
 * Click handler that resumes one failed transfer by id and then closes the static dialog. It does
 * nothing once the dialog field is null.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class TransferFailedRetryListener implements View.OnClickListener {

	final TransferFailedActivity activity;
	final int index;
	final long id;

	TransferFailedRetryListener(TransferFailedActivity activity, int index, long id) {
		this.activity = activity;
		this.index = index;
		this.id = id;
	}

	@Override
	public void onClick(View v) {

		if (TransferFailedActivity.dialog != null) {
			// Index 2 resumes the id as a download, in the download manager when logged in and
			// always in the link-share downloader. Any other index resumes it as an upload, and
			// only when logged in.
			if (index == 2) {
				if (activity.coreManager.isLoggedIn()) {
					activity.coreManager.getDownloadManager().resume(id);
				}
				activity.coreManager.getLinkShareDownloader().resume(id);
			} else {
				if (activity.coreManager.isLoggedIn()) {
					activity.coreManager.getUploadDisk().resume(id);
				}
			}

			TransferFailedActivity.dialog.dismiss();
			TransferFailedActivity.dialog.getWindow().setBackgroundDrawable(null);
			TransferFailedActivity.dialog = null;
		}
	}
}
