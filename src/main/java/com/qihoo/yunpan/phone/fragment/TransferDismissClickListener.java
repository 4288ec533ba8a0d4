/*
 * Closes the shared static transfer dialog on click and clears the field, so other listeners can
 * see that no dialog is open.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

class TransferDismissClickListener implements android.view.View.OnClickListener
{

    final TansferFragment fragment;

    TransferDismissClickListener(TansferFragment tansferfragment)
    {
        fragment = tansferfragment;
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
