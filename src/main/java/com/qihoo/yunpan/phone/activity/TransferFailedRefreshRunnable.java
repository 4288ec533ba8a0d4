/*
 * Runnable whose only step is reloading the failed-transfer activity.
 */
package com.qihoo.yunpan.phone.activity;

class TransferFailedRefreshRunnable implements Runnable {

	final TransferFailedActivity activity;

	TransferFailedRefreshRunnable(TransferFailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.reload();
	}
}
