/*
 * Runnable that refreshes FriendListNearActivity's updater and skips the call while that field is
 * null.
 */
package com.qihoo.yunpan.album.activity;

class FriendListNearUpdater implements Runnable {

    final FriendListNearActivity activity;

    FriendListNearUpdater(FriendListNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.updater != null) {
            activity.updater.refresh();
        }
    }
}
