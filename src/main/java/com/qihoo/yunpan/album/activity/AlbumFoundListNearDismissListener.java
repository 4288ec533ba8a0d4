/*
 * Dialog button listener for the nearby-album fragment that only dismisses the dialog it belongs
 * to, whichever button was pressed.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;

import android.content.DialogInterface;

class AlbumFoundListNearDismissListener implements DialogInterface.OnClickListener {

    final AlbumFoundListNearFragment fragment;

    AlbumFoundListNearDismissListener(AlbumFoundListNearFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
