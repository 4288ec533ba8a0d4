package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class NewSharesRefreshListener implements OnRefreshListener {
    final NewSharesFragment fragment;

    NewSharesRefreshListener(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public void onRefresh()
    {
        // Re-registers the state listener before reloading shares.
        fragment.registerStateListener();
        fragment.loadShares();
    }
}
