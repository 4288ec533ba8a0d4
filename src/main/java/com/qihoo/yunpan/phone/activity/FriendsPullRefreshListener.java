/*
 * On pull-to-refresh, reloads the friend list with the true flag, then registers the friend
 * callback again on the friends activity.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FriendsPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FriendsActivity activity;

    FriendsPullRefreshListener(final FriendsActivity parent) {
        this.activity = parent;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        this.activity.loadFriends(true);
        this.activity.registerFriendCallback();
    }
}
