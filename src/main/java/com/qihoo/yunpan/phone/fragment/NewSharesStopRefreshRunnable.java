/*
 * Runnable that ends the NewSharesFragment's pull-to-refresh state, and skips the call when the
 * list view has not been set.
 */
package com.qihoo.yunpan.phone.fragment;

class NewSharesStopRefreshRunnable implements Runnable {
    final NewSharesFragment fragment;

    NewSharesStopRefreshRunnable(NewSharesFragment newsharesfragment)
    {
        fragment = newsharesfragment;
    }

    @Override
    public void run()
    {
        if(fragment.refreshListView != null)
            fragment.refreshListView.onRefreshComplete();
    }
}
