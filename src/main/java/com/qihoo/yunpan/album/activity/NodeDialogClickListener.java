package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Dialog button handler tied to a CancelToken, which may be null.
 */
class NodeDialogClickListener implements DialogInterface.OnClickListener
{
    final AlbumNodeActivity activity;

    final CancelToken dialog;

    NodeDialogClickListener(AlbumNodeActivity a, CancelToken cancelToken)
    {
        activity = a;
        dialog = cancelToken;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i)
    {
        if (dialog != null) {
            dialog.shutdown();
        }
    }
}
