/*
 * Dialog button handler that shuts down the given cancel token when one was supplied. It leaves
 * the dialog itself alone, and a null token makes the click do nothing.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

class SelfAlbumDialogOkListener implements DialogInterface.OnClickListener {
    final SelfAlbumNodeActivity activity;
    final CancelToken cancelToken;

    SelfAlbumDialogOkListener(SelfAlbumNodeActivity activity, CancelToken cancelToken) {
        this.activity = activity;
        this.cancelToken = cancelToken;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (cancelToken != null) {
            cancelToken.shutdown();
        }
    }
}
