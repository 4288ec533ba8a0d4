/*
 * Handles the confirm button of the clear dialog for the downloaded list. It closes the dialog
 * first and then tells the activity's download helper to clear all entries.
 */
package com.qihoo.yunpan.phone.activity;

import android.content.DialogInterface;

class ClearDialogClickListener implements DialogInterface.OnClickListener {
    final DownloadedListActivity activity;

    ClearDialogClickListener(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.downloadHelper.clearAll();
    }
}
