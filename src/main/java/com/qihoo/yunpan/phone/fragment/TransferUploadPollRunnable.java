/*
 * Reloads the visible upload jobs every 4000 ms when scrollState is 0. It re-posts itself after
 * removing any pending copy, even when the reload was skipped.
 */
package com.qihoo.yunpan.phone.fragment;

class TransferUploadPollRunnable implements Runnable
{

    final TransferUploadFragment fragment;

    TransferUploadPollRunnable(TransferUploadFragment transferuploadfragment)
    {
        fragment = transferuploadfragment;
    }

    public void run()
    {
        if(fragment.adapter != null && fragment.scrollState == 0)
            fragment.adapter.loadVisibleJobs(fragment.listView);
        fragment.handler.removeCallbacks(this);
        fragment.handler.postDelayed(this, 4000L);
    }
}
