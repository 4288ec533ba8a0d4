/*
 * Runnable whose only step is asking the transfer list activity to update its transfer status.
 */
package com.qihoo.yunpan.phone.activity;

class TransferListRefreshRunnable implements Runnable {

	final TransferListActivity activity;

	TransferListRefreshRunnable(TransferListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateTransferStatus();
	}
}
