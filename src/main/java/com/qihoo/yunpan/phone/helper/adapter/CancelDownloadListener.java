/*
 * Click handler for cancelling from the download dialog. While the owning adapter still holds a
 * dialog, it cancels the download identified by the parent listener's position, then dismisses the
 * dialog and clears it.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class CancelDownloadListener implements android.view.View.OnClickListener {

    final PhotoGridDownloadClickListener parent;

    CancelDownloadListener(PhotoGridDownloadClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public void onClick(View v) {
        // Once the dialog field is cleared, further clicks find null and do nothing, so the cancel
        // runs at most once per dialog.
        if (parent.owner.downloadDialog != null) {
            parent.owner.manager.getDownloadManager().cancel((long)parent.position);
            parent.owner.downloadDialog.dismiss();
            parent.owner.downloadDialog = null;
        }
    }

}
