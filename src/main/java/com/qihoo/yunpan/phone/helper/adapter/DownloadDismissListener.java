/*
 * Close button of the download progress dialog. It dismisses the dialog stored on the album
 * adapter and nulls the field, without cancelling the download.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DownloadDismissListener implements OnClickListener {
    final DownloadClickListener owner;

    DownloadDismissListener(DownloadClickListener downloadClickListener) {
        this.owner = downloadClickListener;
    }

    @Override
    public void onClick(View view) {
        if (this.owner.owner.dialog != null) {
            this.owner.owner.dialog.dismiss();
            this.owner.owner.dialog = null;
        }
    }
}
