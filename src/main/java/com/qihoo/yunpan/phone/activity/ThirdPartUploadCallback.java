/*
 * Traffic-prompt callback for a third-party upload. Continuing builds jobs from the activity's
 * pending files, queues them, shows a starting toast and finishes the activity. Cancelling does
 * nothing, so the activity stays open.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;
import com.qihoo.yunpannew.R;

class ThirdPartUploadCallback implements TrafficCallback {

	final ThirdPartActivity activity;
	final GlobalManager manager;

	ThirdPartUploadCallback(ThirdPartActivity activity, GlobalManager manager) {
		this.activity = activity;
		this.manager = manager;
	}

	@Override
	public void onContinue() {
		manager.getUploadDisk().addJobs(activity.buildUploadJobs(activity.pendingFiles, manager));
		CommonUtils.showToastRes(activity, R.string.third_part_start_uploading);
		activity.finish();
	}

	@Override
	public void onCancel() {
	}
}
