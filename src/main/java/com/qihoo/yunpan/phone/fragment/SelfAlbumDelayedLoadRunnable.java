/*
 * Shows the sync prompt when run, but only if no prompt dialog is open, so a delayed post never
 * stacks a second prompt.
 */
package com.qihoo.yunpan.phone.fragment;

class SelfAlbumDelayedLoadRunnable implements Runnable {
    final SelfAlbumListFragment fragment;

    SelfAlbumDelayedLoadRunnable(SelfAlbumListFragment selfalbumlistfragment)
    {
        fragment = selfalbumlistfragment;
    }

    public void run()
    {
        if(fragment.promptDialog == null)
            fragment.showSyncPrompt();
    }
}
