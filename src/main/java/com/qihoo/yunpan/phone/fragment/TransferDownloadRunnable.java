/*
 * Asks the transfer manager for the download list when run, and skips the call while no manager is
 * set.
 */
package com.qihoo.yunpan.phone.fragment;

class TransferDownloadRunnable implements Runnable
{
    final TransferDownloadFragment fragment;

    TransferDownloadRunnable(TransferDownloadFragment transferdownloadfragment)
    {
        fragment = transferdownloadfragment;
    }

    public void run()
    {
        if(fragment.transferManager != null)
            fragment.transferManager.requestList();
    }
}
