/*
 * Cancel button of the confirm dialog: dismisses the dialog and clears the activity's reference to
 * it. The null check makes a repeated click do nothing.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

class AlbumMemberAddCancelClickListener implements View.OnClickListener {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddCancelClickListener(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (this.activity.confirmDialog != null) {
            this.activity.confirmDialog.dismiss();
            this.activity.confirmDialog = null;
        }
    }
}
