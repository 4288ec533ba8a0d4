/*
 * Dialog button listener for the upload flow. It calls shutdown() on the CancelToken given at
 * construction, which signals the running operation to stop. With a null token the click does
 * nothing.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

class UploadDialogConfirmListener implements DialogInterface.OnClickListener {
    final CancelToken cancelToken;
    final AlbumUploadPanPhotoActivity activity;

    UploadDialogConfirmListener(final AlbumUploadPanPhotoActivity activity, final CancelToken cancelToken) {
        this.activity = activity;
        this.cancelToken = cancelToken;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        if(cancelToken != null)
            cancelToken.shutdown();
    }
}
