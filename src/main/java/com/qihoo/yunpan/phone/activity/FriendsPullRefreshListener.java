package com.qihoo.yunpan.phone.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * On pull-down, reloads friends and registers the callback again.
 */
class FriendsPullRefreshListener implements OnRefreshListener {
    final FriendsActivity activity;

    FriendsPullRefreshListener(final FriendsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onRefresh() {
        FriendsActivity.access$3500(this.activity, true);
        this.activity.registerFriendCallback();
    }
}
