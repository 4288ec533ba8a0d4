/*
 * Pull-to-refresh handler for the new-shares list. Each pull registers the fragment's state
 * listener again and then reloads the shares, in that order.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewSharesRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final NewSharesFragment fragment;

    NewSharesRefreshListener(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView)
    {
        fragment.registerStateListener();
        fragment.loadShares();
    }
}
