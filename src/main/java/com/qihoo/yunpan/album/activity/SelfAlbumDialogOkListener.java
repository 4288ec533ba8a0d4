package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * The OK button only touches the token when it is present.
 */
class SelfAlbumDialogOkListener implements DialogInterface.OnClickListener {
    final SelfAlbumNodeActivity activity;
    final CancelToken callback;

    SelfAlbumDialogOkListener(SelfAlbumNodeActivity activity, CancelToken callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (callback != null) {
            callback.shutdown();
        }
    }
}
