/*
 * Refreshes the visible download jobs every 4000 ms, but only while the fragment's scrollState is
 * 0.
 */
package com.qihoo.yunpan.phone.fragment;

class TransferDownloadPollRunnable implements Runnable
{

    final TransferDownloadFragment fragment;

    TransferDownloadPollRunnable(TransferDownloadFragment transferdownloadfragment)
    {
        fragment = transferdownloadfragment;
    }

    public void run()
    {
        if(fragment.adapter != null && fragment.scrollState == 0)
            fragment.adapter.loadVisibleJobs(fragment.listView);
        // Removing before re-posting keeps at most one pending copy. The runnable re-posts itself
        // even when the refresh was skipped.
        fragment.handler.removeCallbacks(this);
        fragment.handler.postDelayed(this, 4000L);
    }
}
