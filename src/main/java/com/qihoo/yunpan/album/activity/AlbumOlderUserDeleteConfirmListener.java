/*
 * Confirms deletion of the given items. It dismisses the confirming dialog, starts the album
 * manager's deleteFriends with the activity's delete callback, and shows a deleting progress
 * dialog whose button just dismisses it.
 */
package com.qihoo.yunpan.album.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class AlbumOlderUserDeleteConfirmListener implements DialogInterface.OnClickListener {
    final AlbumOlderUserInfoActivity activity;
    final ArrayList items;


    AlbumOlderUserDeleteConfirmListener (AlbumOlderUserInfoActivity activity, ArrayList items) {
        this.activity = activity;
        this.items = items;
    }
    @Override
    public void onClick(DialogInterface dlg, int which) {
        // A null dialog is tolerated, and the delete still goes ahead.
        if (dlg != null) {
            dlg.dismiss();
        }
        GlobalManager.getInstance().getAlbumManager().deleteFriends(activity.deleteCallback, items);
        activity.setProgressDialogVisibility(true, R.string.dialog_deleting, new DismissDialogListener(this));
    }
}
