/*
 * Dialog button listener tied to an AlbumDetailActivity whose click handler runs no code of its
 * own, whichever button is pressed.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class AlbumDetailDialogListener implements DialogInterface.OnClickListener {
    final AlbumDetailActivity activity;

    AlbumDetailDialogListener(final AlbumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
    }
}
