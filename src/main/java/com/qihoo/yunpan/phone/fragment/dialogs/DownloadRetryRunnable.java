/*
 * Posted by unregisterDelayed; removes the DownloadFragment from the download manager's listeners
 * when it runs.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

class DownloadRetryRunnable implements Runnable {

	final DownloadFragment owner;

	DownloadRetryRunnable(DownloadFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.mGlobalManager.getDownloadManager().removeListener( owner );
	}

}
