package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

/**
 * Pull-to-refresh handler for the new-friends screen; reloads with the flag set to true.
 */
class FriendsNewRefreshListener implements g {

    final FriendsNewActivity activity;

    FriendsNewRefreshListener(FriendsNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        FriendsNewActivity.loadData(activity, true);
    }
}
