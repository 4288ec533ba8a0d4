package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Pull-to-refresh handler for the new-friends screen; reloads with the flag set to true.
 */
class FriendsNewRefreshListener implements OnRefreshListener {

    final FriendsNewActivity activity;

    FriendsNewRefreshListener(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FriendsNewActivity.loadData(activity, true);
    }
}
