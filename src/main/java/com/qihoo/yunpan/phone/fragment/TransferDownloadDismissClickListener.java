/*
 * Closes the shared static transfer dialog from the download screen and clears
 * TansferFragment.dialog; a click when no dialog is open does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class TransferDownloadDismissClickListener implements android.view.View.OnClickListener
{
    final TransferDownloadFragment fragment;

    TransferDownloadDismissClickListener(TransferDownloadFragment transferdownloadfragment)
    {
        fragment = transferdownloadfragment;
    }

    public void onClick(View view)
    {
        if(TansferFragment.dialog != null)
        {
            TansferFragment.dialog.dismiss();
            TansferFragment.dialog = null;
        }
    }
}
