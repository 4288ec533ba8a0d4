package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class NewFindsRefreshListener implements OnRefreshListener {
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
