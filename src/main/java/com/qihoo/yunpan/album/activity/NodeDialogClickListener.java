/*
 * A dialog button listener that shuts down the CancelToken it was built with. With a null token
 * the click does nothing, and the dialog is not dismissed here.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

class NodeDialogClickListener implements DialogInterface.OnClickListener
{
    final AlbumNodeActivity activity;

    final CancelToken cancelToken;

    NodeDialogClickListener(AlbumNodeActivity a, CancelToken cancelToken)
    {
        activity = a;
        this.cancelToken = cancelToken;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        if (cancelToken != null) {
            cancelToken.shutdown();
        }
    }
}
