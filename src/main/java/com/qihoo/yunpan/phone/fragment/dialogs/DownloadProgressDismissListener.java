/*
 * Click handler that dismisses the owning download operation's dialog, and does nothing while that
 * dialog field is null.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

class DownloadProgressDismissListener implements View.OnClickListener {

    DownloadProgressDismissListener(DownloadProgressOperation operation) {
        this.owner = operation;
    }

    /**
     * 操作对象
     */
    final DownloadProgressOperation owner;

    @Override
    public void onClick(View v) {
        if (owner.dialog != null) {
            owner.dialog.dismiss();
        }
    }

}
