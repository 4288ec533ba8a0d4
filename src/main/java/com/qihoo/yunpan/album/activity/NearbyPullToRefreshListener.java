package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh reloads nearby users with the refresh flag set to true.
 */
class NearbyPullToRefreshListener implements g {
    final FriendListNearActivity activity;

    NearbyPullToRefreshListener(final FriendListNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FriendListNearActivity.loadNearbyFriends(activity, true);
    }
}
