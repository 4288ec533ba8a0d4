/*
 * Dialog button handler that stops the activity's running task, if one exists, and then dismisses
 * the dialog, whichever button was pressed.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

class SelfAlbumCancelClickListener implements DialogInterface.OnClickListener {
    final SelfAlbumNodeActivity activity;

    SelfAlbumCancelClickListener(SelfAlbumNodeActivity activity) {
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
