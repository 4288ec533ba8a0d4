/*
 * Pull-to-refresh handler for the friends list. Each pull reloads the friend list with the true
 * flag, subscribes to friend changes again and requests the new-friend count, in that order.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FriendsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FriendsFragment fragment;

    FriendsRefreshListener(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.requestFriendList(true);
        fragment.subscribeFriendChanges();
        fragment.requestNewFriendCount();
    }
}
