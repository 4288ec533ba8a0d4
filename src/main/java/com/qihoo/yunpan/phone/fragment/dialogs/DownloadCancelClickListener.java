package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * Cancel button handler: closes the dialog and calls shutdown on the task.
 */
class DownloadCancelClickListener implements View.OnClickListener {

    final DownloadDialog owner;

    DownloadCancelClickListener(DownloadDialog dialog) {
        owner = dialog;
    }

    @Override
    public void onClick(View v) {
        owner.dialog.hide();
        owner.dialog.dismiss();
        owner.task.shutdown();
    }

}
