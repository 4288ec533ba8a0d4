/*
 * On continue, passes the chosen photos to DownloadHelper.enqueueDownload with the activity's path
 * for both path arguments and the flag false, then finishes. Cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.DownloadHelper;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.List;

class UploadPhotoConfirmListener implements TrafficCallback {
	final FileUploadActivity activity;
	final List list;

	UploadPhotoConfirmListener(final FileUploadActivity parent, final List photos) {
		this.activity = parent;
		this.list = photos;
	}

	@Override
	public void onContinue() {
		DownloadHelper.enqueueDownload(this.list, this.activity.path, this.activity.path, false, 0);
		this.activity.finish();
	}

	@Override
	public void onCancel() {

	}
}
