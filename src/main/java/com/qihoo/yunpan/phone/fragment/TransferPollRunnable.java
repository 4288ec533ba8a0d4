/*
 * Polls the transfer list: every 4000 ms it reloads the visible jobs if scrollState is 0. It
 * removes itself before re-posting so only one copy stays queued.
 */
package com.qihoo.yunpan.phone.fragment;

class TransferPollRunnable implements Runnable
{
    final TansferFragment fragment;

    TransferPollRunnable(TansferFragment tansferfragment)
    {
        fragment = tansferfragment;
    }

    public void run()
    {
        if(fragment.adapter != null && fragment.scrollState == 0)
            fragment.adapter.loadVisibleJobs(fragment.listView);
        fragment.handler.removeCallbacks(this);
        fragment.handler.postDelayed(this, 4000L);
    }
}
