/*
 * Handles the dialog button that resumes transfers. It closes the dialog and, if a user is logged
 * in, restarts every upload and download job. In all cases it then tells TransferListActivity to
 * refresh its status display.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;

/**
 * 继续传输: resumes the uploads and downloads that stopped abnormally.
 */
class ContinueTransCallback implements DialogInterface.OnClickListener {
    final TransferListActivity activity;

    ContinueTransCallback(TransferListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        GlobalManager manager = GlobalManager.getInstance();
        if (manager.isLoggedIn()) {
            manager.getUploadDisk().startAll();
            manager.getDownloadManager().startAll();
        }
        // Runs even when nobody is logged in, so the status shown always matches the current
        // state.
        activity.updateTransferStatus();
    }
}
