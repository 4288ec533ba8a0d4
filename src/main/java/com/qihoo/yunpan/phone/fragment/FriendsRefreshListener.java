package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class FriendsRefreshListener implements OnRefreshListener {
    final FriendsFragment fragment;

    FriendsRefreshListener(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public void onRefresh()
    {
        // Pull-to-refresh reloads the list, re-subscribes to session changes, and refreshes the
        // new-friend badge.
        fragment.requestFriendList(true);
        fragment.subscribeFriendChanges();
        fragment.requestNewFriendCount();
    }
}
