package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

/**
 * Cancels the cancel token before dismissing the progress dialog. It does nothing if no
 * dialog was created.
 */
class AlbumDialogClickListener implements DialogInterface.OnClickListener {
    final SelectExtractAlbumAllActivity activity;

    AlbumDialogClickListener(SelectExtractAlbumAllActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.progressDialog != null) {
            if (activity.cancelToken != null) {
                activity.cancelToken.cancel();
            }
            activity.progressDialog.dismiss();
        }
    }
}
