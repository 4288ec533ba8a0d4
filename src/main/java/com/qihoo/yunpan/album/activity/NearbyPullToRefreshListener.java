package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh reloads nearby users with the refresh flag set to true.
 */
class NearbyPullToRefreshListener implements OnRefreshListener {
    final FriendListNearActivity activity;

    NearbyPullToRefreshListener(final FriendListNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FriendListNearActivity.loadNearbyFriends(activity, true);
    }
}
