/*
 * Runs the chosen action on one transfer item from the shared dialog, then closes the dialog.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.TransferItem;

class TransferActionClickListener implements android.view.View.OnClickListener
{
    final TansferFragment fragment;
    final com.qihoo.yunpan.phone.helper.adapter.TransferItem transferTask;

    TransferActionClickListener(TansferFragment tansferfragment, com.qihoo.yunpan.phone.helper.adapter.TransferItem TransferItem)
    {
        fragment = tansferfragment;
        transferTask = TransferItem;
    }

    public void onClick(View view)
    {
        // TansferFragment.dialog is static and shared by every transfer screen. A null value means
        // the dialog is already closed, so a second click does nothing. Action code 0x960001a is
        // passed together with the item.
        if(TansferFragment.dialog != null)
        {
            fragment.actionPerformed(0x960001a, transferTask);
            TansferFragment.dialog.dismiss();
            TansferFragment.dialog = null;
        }
    }
}
