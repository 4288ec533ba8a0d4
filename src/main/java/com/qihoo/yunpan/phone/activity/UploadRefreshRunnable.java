/*
 * Redraws the upload action bar in selection form, using the activity's title and count as they
 * are at run time.
 */
package com.qihoo.yunpan.phone.activity;

class UploadRefreshRunnable implements Runnable {

	final UploadActivity activity;

	UploadRefreshRunnable(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.actionBar.showSelection(activity.title, activity.count);
	}
}
