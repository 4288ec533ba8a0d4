package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.g;

class FriendsRefreshListener implements g {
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
