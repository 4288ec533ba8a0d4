package com.qihoo.yunpan.phone.activity;

/**
 * Ends the pull-to-refresh list's refresh (onRefreshComplete) when the list view exists.
 */
class FriendsRefreshRunnable implements Runnable {
    final FriendsActivity activity;

    FriendsRefreshRunnable(final FriendsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void run() {
        if (this.activity.refreshListView != null) {
            this.activity.refreshListView.onRefreshComplete();
        }
    }
}
