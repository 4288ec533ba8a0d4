/*
 * Runnable that ends the FriendsFragment's pull-to-refresh state, and skips the call when the list
 * view has not been set.
 */
package com.qihoo.yunpan.phone.fragment;

class FriendsStopRefreshRunnable implements Runnable {
    final FriendsFragment fragment;

    FriendsStopRefreshRunnable(FriendsFragment friendsfragment)
    {
        fragment = friendsfragment;
    }

    @Override
    public void run()
    {
        if(fragment.pullToRefreshList != null)
            fragment.pullToRefreshList.onRefreshComplete();
    }
}
