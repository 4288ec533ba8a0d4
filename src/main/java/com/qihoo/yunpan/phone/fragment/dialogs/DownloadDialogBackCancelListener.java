/*
 * Cancel listener for a DownloadDialog. It keeps only the owner and stops that owner's task when
 * the dialog is cancelled.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class DownloadDialogBackCancelListener implements DialogInterface.OnCancelListener {

    /**
     * The task is looked up on this owner at cancel time rather than captured here, so it must be
     * set before a cancel can happen.
     */
    final DownloadDialog owner;

    DownloadDialogBackCancelListener(DownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Back or outside-touch cancel. This calls shutdown on the task, the same call the
        // cancel button makes.
        owner.task.shutdown();
    }

}
