/*
 * Click handler that closes the owning adapter's download dialog without cancelling anything.
 * Clearing the field afterwards means a later click finds no dialog and does nothing.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;

class DismissDialogListener implements android.view.View.OnClickListener {

    final PhotoGridDownloadClickListener parent;

    DismissDialogListener(PhotoGridDownloadClickListener clickListener) {
        parent = clickListener;
    }

    @Override
    public void onClick(View v) {
        if (parent.owner.downloadDialog != null) {
            parent.owner.downloadDialog.dismiss();
            parent.owner.downloadDialog = null;
        }
    }

}
