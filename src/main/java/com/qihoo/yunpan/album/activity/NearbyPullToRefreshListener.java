/*
 * Pull-to-refresh listener for the nearby list. It reloads nearby friends through
 * FriendListNearActivity with the flag true, and the list's own refresh header serves as the
 * progress indicator.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NearbyPullToRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FriendListNearActivity activity;

    NearbyPullToRefreshListener(final FriendListNearActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        FriendListNearActivity.loadNearbyFriends(activity, true);
    }
}
