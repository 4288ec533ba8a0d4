package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Dialog button handler that keeps the activity and an optional CancelToken. A null token makes
 * the click do nothing.
 */
class UploadDialogConfirmListener implements DialogInterface.OnClickListener {
    final CancelToken callback;
    final AlbumUploadPanPhotoActivity activity;

    UploadDialogConfirmListener(final AlbumUploadPanPhotoActivity activity, final CancelToken callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The token is optional, so it is checked before the call.
        if(callback != null)
            callback.shutdown();
    }
}
