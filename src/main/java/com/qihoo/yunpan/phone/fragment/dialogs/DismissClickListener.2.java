package com.qihoo.yunpan.phone.fragment.dialogs;

import android.view.View;

/**
 * Cancel button: closes the dialog only, so onDismiss still runs.
 */
class DismissClickListener implements View.OnClickListener {

    DismissClickListener(DownloadProgressOperation operation) {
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
