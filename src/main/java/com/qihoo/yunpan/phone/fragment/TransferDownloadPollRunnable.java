package com.qihoo.yunpan.phone.fragment;

/**
 * Refreshes download list every 4 seconds unless scrolling; removal avoids duplicates.
 */
class TransferDownloadPollRunnable implements Runnable
{

    final TransferDownloadFragment fragment;

    TransferDownloadPollRunnable(TransferDownloadFragment transferdownloadfragment)
    {
        fragment = transferdownloadfragment;
    }

    public void run()
    {
        if(fragment.listAdapter != null && fragment.scrollState == 0)
            fragment.listAdapter.refresh(fragment.taskList);
        fragment.handler.removeCallbacks(this);
        fragment.handler.postDelayed(this, 4000L);
    }
}
