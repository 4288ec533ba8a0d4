/*
 * Dismisses the shared static transfer dialog from the upload screen and clears
 * TansferFragment.dialog, so a second click finds it null and does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class TransferUploadDismissClickListener implements android.view.View.OnClickListener
{

    final TransferUploadFragment fragment;

    TransferUploadDismissClickListener(TransferUploadFragment transferuploadfragment)
    {
        fragment = transferuploadfragment;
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
