package com.qihoo.yunpan.phone.activity;

/**
 * Ends the pull-to-refresh of the trends list.
 */
class TrendsRetryRunnable implements Runnable {
    final TrendsActivity activity;

    TrendsRetryRunnable(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Nothing is loaded here.
        activity.refreshView.onRefreshComplete();
    }
}
