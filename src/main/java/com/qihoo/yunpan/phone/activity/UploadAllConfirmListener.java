/*
 * On confirmation, queues the whole selected list for upload to the activity's current path and
 * closes the activity. Cancelling leaves everything unchanged.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.util.List;

class UploadAllConfirmListener implements TrafficCallback {
	final FileUploadActivity activity;
	final List list;

	UploadAllConfirmListener(final FileUploadActivity parent, final List files) {
		this.activity = parent;
		this.list = files;
	}

	@Override
	public void onContinue() {
		this.activity.enqueueUpload(this.activity.path, this.list);
		this.activity.finish();
	}

	@Override
	public void onCancel() {

	}
}
