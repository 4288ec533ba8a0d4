/*
 * On confirm, cancels the upload of the activity's current record by its localId, empties the
 * selected records and closes the dialog.
 */
package com.qihoo.yunpan.friendchat;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;

class ClearHistoryListener implements DialogInterface.OnClickListener {
    final ChatActivity activity;

    ClearHistoryListener(ChatActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface face, int flag) {
        // With no current record nothing is cancelled, but the selection is still cleared.
        if(activity.currentRecord != null) {
            GlobalManager.getInstance().getUploadDisk().cancel(activity.currentRecord.localId);
        }
        activity.selectedRecords.clear();
        face.dismiss();
    }
}
