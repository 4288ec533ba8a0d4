/*
 * Dialog button listener for the share-join screen; any button press just dismisses the dialog it
 * belongs to.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class ShareAlbumJoinDismissListener implements DialogInterface.OnClickListener {

    final ShareAlbumJoinActivity activity;

    ShareAlbumJoinDismissListener(ShareAlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
