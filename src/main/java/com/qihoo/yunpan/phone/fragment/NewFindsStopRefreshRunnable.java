/*
 * Runnable that ends the NewFindsFragment's pull-to-refresh state, and skips the call when the
 * list view is null.
 */
package com.qihoo.yunpan.phone.fragment;

class NewFindsStopRefreshRunnable implements Runnable {
    final NewFindsFragment fragment;

    NewFindsStopRefreshRunnable(NewFindsFragment newfindsfragment)
    {
        fragment = newfindsfragment;
    }

    @Override
    public void run()
    {
        if(fragment.refreshListView != null)
            fragment.refreshListView.onRefreshComplete();
    }
}
