/*
 * Dialog button listener for the member-add screen that only dismisses its dialog, whichever
 * button was pressed.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class AlbumMemberAddDismissListener implements DialogInterface.OnClickListener {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddDismissListener(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
