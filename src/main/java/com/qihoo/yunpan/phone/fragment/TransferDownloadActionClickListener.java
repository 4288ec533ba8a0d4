/*
 * Carries out a chosen clean-up on the download list from the shared dialog, then closes the
 * dialog. Action 0 asks the transfer manager to remove downloads and action 1 removes finished
 * entries. Any other value removes every download and its records and then shows the empty state.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpannew.R;

class TransferDownloadActionClickListener implements android.view.View.OnClickListener
{
    final TransferDownloadFragment fragment;
    final int action;

    TransferDownloadActionClickListener(TransferDownloadFragment transferdownloadfragment, int i)
    {
        fragment = transferdownloadfragment;
        action = i;
    }

    public void onClick(View view)
    {
        if(TansferFragment.dialog != null)
        {
            if(action == 0)
                fragment.transferManager.requestRemoveDownloads();
            else
            if(action == 1)
            {
                // Account downloads are touched only when logged in, but link-share downloads are
                // always cleared, so this also works for a logged-out user.
                if(TansferFragment.coreManager.isLoggedIn())
                    TansferFragment.coreManager.getDownloadManager().removeFinished();
                TansferFragment.coreManager.getLinkShareDownloader().removeFinished();
            } else
            {
                if(TansferFragment.coreManager.isLoggedIn())
                {
                    TansferFragment.coreManager.getDownloadManager().removeAll();
                    // clearRecords is called with both true and false so that records for either
                    // flag value are cleared.
                    TansferFragment.coreManager.getDownloadManager().clearRecords(true);
                    TansferFragment.coreManager.getDownloadManager().clearRecords(false);
                }
                TansferFragment.coreManager.getLinkShareDownloader().removeAll();
                TansferFragment.coreManager.getLinkShareDownloader().clearRecords(true);
                TansferFragment.coreManager.getLinkShareDownloader().clearRecords(false);
                fragment.showEmptyState(R.drawable.icon_no_job, fragment.getString(R.string.current_no_job_download));
            }
            TansferFragment.dialog.dismiss();
            TansferFragment.dialog = null;
        }
    }
}
