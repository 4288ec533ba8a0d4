package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.g;

class NewSharesRefreshListener implements g {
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
