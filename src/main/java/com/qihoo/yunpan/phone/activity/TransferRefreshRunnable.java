package com.qihoo.yunpan.phone.activity;

/**
 * Refreshes the list of the current page.
 */
class TransferRefreshRunnable implements Runnable {
    final TransferListActivity activity;

    TransferRefreshRunnable(TransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.refreshCurrentFragment();
        }
    }
}
