/*
 * Click handler that only dismisses the dialog it is attached to, leaving the DownloadTask's state
 * and callbacks untouched.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.content.DialogInterface;

class DownloadDismissListener implements DialogInterface.OnClickListener {

    DownloadDismissListener(DownloadTask task) {
        this.owner = task;
    }

    /**
     * 操作对象
     */
    final DownloadTask owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
