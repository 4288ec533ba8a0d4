/*
 * Stops the activity's running task when one is set, then dismisses the dialog; the button index
 * is ignored, so every button acts the same.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class SelfAlbumConfirmClickListener implements DialogInterface.OnClickListener {
    final SelfAlbumNodeActivity activity;

    SelfAlbumConfirmClickListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.runningTask != null) {
            activity.runningTask.shutdown();
        }
        dialog.dismiss();
    }
}
