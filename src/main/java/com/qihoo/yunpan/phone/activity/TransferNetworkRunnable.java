package com.qihoo.yunpan.phone.activity;

/**
 * Shows the transfer state again after the network changed.
 */
class TransferNetworkRunnable implements Runnable {
    final TransferListActivity activity;

    TransferNetworkRunnable(TransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.updateTransferStatus();
        }
    }
}
