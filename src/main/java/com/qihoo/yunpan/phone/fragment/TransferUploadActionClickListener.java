/*
 * Carries out a chosen clean-up on the upload list from the shared dialog, then closes the dialog.
 * Action 0 asks the transfer manager to remove uploads and action 1 removes finished uploads. Any
 * other value removes all uploads and the finished ones.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpannew.R;

class TransferUploadActionClickListener implements android.view.View.OnClickListener {

    final TransferUploadFragment fragment;
    final int action;

    TransferUploadActionClickListener(TransferUploadFragment transferuploadfragment, int i)
    {
        fragment = transferuploadfragment;
        action = i;
    }

    public void onClick(View view)
    {
        if(TansferFragment.dialog != null)
        {
            if(action == 0)
                fragment.transferManager.requestRemoveUploads();
            else
            if(action == 1)
            {
                if(TansferFragment.coreManager.isLoggedIn())
                    TansferFragment.coreManager.getUploadDisk().removeFinished();
            } else
            {
                // Uploads are changed only when logged in, yet the empty state is shown either
                // way.
                if(TansferFragment.coreManager.isLoggedIn())
                {
                    TansferFragment.coreManager.getUploadDisk().removeAll();
                    TansferFragment.coreManager.getUploadDisk().removeFinished();
                }
                fragment.showEmptyState(R.drawable.icon_no_job, fragment.getString(R.string.current_no_job_upload));
            }
            TansferFragment.dialog.dismiss();
            TansferFragment.dialog = null;
        }
    }
}
