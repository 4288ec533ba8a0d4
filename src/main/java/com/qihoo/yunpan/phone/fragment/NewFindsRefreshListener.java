package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.g;

class NewFindsRefreshListener implements g {
    final NewFindsFragment fragment;

    NewFindsRefreshListener(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public void onRefresh()
    {
        // Passes true to loadFriends on pull-to-refresh.
        fragment.loadFriends(true);
    }
}
