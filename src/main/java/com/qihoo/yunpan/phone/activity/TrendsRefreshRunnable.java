/*
 * Ends the refresh indicator on the trends list, skipping the call when the activity's refreshView
 * is null.
 */
package com.qihoo.yunpan.phone.activity;

class TrendsRefreshRunnable implements Runnable {

    final TrendsActivity activity;

    TrendsRefreshRunnable(TrendsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.refreshView != null) {
            activity.refreshView.onRefreshComplete();
        }
    }

}
