/*
 * Cancel button of the download progress dialog. If the album adapter still holds the dialog, it
 * cancels the download at the stored position through the download manager, dismisses the dialog
 * and clears the reference.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.view.View.OnClickListener;

class DownloadCancelListener implements OnClickListener {
    final DownloadClickListener owner;

    DownloadCancelListener(DownloadClickListener downloadClickListener) {
        this.owner = downloadClickListener;
    }

    @Override
    public void onClick(View view) {
        // Because the field is nulled after dismissal, a second tap does nothing.
        if (this.owner.owner.dialog != null) {
            this.owner.owner.userManager.getDownloadManager().cancel(
                    this.owner.position);
            this.owner.owner.dialog.dismiss();
            this.owner.owner.dialog = null;
        }
    }
}
