/*
 * Pull-to-refresh handler for the new-finds list that calls the fragment's loadFriends with true
 * on every pull.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewFindsRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewFindsFragment fragment;

    NewFindsRefreshListener(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.loadFriends(true);
    }
}
