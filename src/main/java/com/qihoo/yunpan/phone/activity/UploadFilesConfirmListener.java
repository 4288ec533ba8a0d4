/*
 * Continuing queues the chosen files for upload to the activity's path and then finishes the
 * activity. Cancelling does nothing.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.List;

class UploadFilesConfirmListener implements TrafficCallback {
	final FileUploadActivity activity;
	final List list;

	UploadFilesConfirmListener(final FileUploadActivity parent, final List files) {
		activity = parent;
		list = files;
	}

	@Override
	public void onContinue() {
		activity.enqueueUpload(this.activity.path, this.list);
		activity.finish();
	}

	@Override
	public void onCancel() {

	}
}
