/*
 * Dialog button listener for the album join screen that simply dismisses its dialog, whichever
 * button was pressed.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class AlbumJoinDismissListener implements DialogInterface.OnClickListener {
    final AlbumJoinActivity activity;

    AlbumJoinDismissListener(AlbumJoinActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
