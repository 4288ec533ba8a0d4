/*
 * Requests an upload summary from the transfer manager when run, and does nothing if no manager is
 * set.
 */
package com.qihoo.yunpan.phone.fragment;

class TransferUploadRunnable implements Runnable {
    final TransferUploadFragment fragment;

    TransferUploadRunnable(TransferUploadFragment transferuploadfragment)
    {
        fragment = transferuploadfragment;
    }

    public void run()
    {
        if(fragment.transferManager != null)
            fragment.transferManager.requestSummary();
    }
}
