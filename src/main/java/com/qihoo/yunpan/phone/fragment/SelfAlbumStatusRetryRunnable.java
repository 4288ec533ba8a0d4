/*
 * Runs a fresh album status check with the fragment's statusCallback, reaching the fragment
 * through the SelfAlbumStatusCallback that posted this runnable 5000 ms earlier.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.GlobalManager;

class SelfAlbumStatusRetryRunnable implements Runnable
{
    final SelfAlbumStatusCallback parent;

    SelfAlbumStatusRetryRunnable(SelfAlbumStatusCallback selfalbumstatuscallback)
    {
        parent = selfalbumstatuscallback;
    }

    public void run()
    {
        GlobalManager.getInstance().getAlbumManager().loadXiangceStatus(parent.fragment.statusCallback);
    }
}
