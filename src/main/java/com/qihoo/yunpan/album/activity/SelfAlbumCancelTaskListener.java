/*
 * Dialog button handler that shuts down the task it was built with and then hides the activity's
 * progress dialog.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.util.Startable;

class SelfAlbumCancelTaskListener implements DialogInterface.OnClickListener {
    final SelfAlbumNodeActivity activity;
    final Startable task;

    SelfAlbumCancelTaskListener(SelfAlbumNodeActivity activity, Startable task) {
        this.activity = activity;
        this.task = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The task must be non-null, because unlike the runningTask handlers there is no check
        // here.
        task.shutdown();
        activity.setProgressDialogVisibility(false, null);
    }
}
