/*
 * Resumes all downloads after the user agrees to continue in the traffic dialog. It clears paused,
 * calls updateButtons(1), starts account downloads when logged in and always starts link-share
 * downloads.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class TransferDownloadConfirmListener implements TrafficCallback
{
    final TransferDownloadFragment fragment;

    TransferDownloadConfirmListener(TransferDownloadFragment transferdownloadfragment)
    {
        fragment = transferdownloadfragment;
    }

    public void onCancel()
    {}

    public void onContinue()
    {
        fragment.paused = false;
        fragment.updateButtons(1);
        if(TansferFragment.coreManager.isLoggedIn())
            TansferFragment.coreManager.getDownloadManager().startAll();
        TansferFragment.coreManager.getLinkShareDownloader().startAll();
    }
}
