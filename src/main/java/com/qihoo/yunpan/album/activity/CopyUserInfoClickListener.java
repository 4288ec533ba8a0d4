/*
 * Copies the user's shared name through ViewCompat.copyText when a dialog button is tapped, shows
 * a toast saying whether the copy worked, then dismisses the dialog.
 */
package com.qihoo.yunpan.album.activity;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpannew.R;

class CopyUserInfoClickListener implements View.OnClickListener {
    final AlbumOlderUserInfoActivity activity;
    final Dialog dialog;

    CopyUserInfoClickListener(AlbumOlderUserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // Any exception from the copy, including one from a missing user info, shows the failure
        // toast instead; the dialog is dismissed either way.
        try {
            ViewCompat.copyText(activity, activity.userInfo.getSharedName());
            CommonUtils.showToastRes(activity, R.string.favorite_text_copy_success);
        } catch (Exception e) {
            CommonUtils.showToastRes(activity, R.string.favorite_text_copy_failed);
        }
        dialog.dismiss();
    }
}
