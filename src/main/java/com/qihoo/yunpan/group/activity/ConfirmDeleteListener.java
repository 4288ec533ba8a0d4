/*
 * Runs when the user confirms a group delete. It closes the confirm dialog, shows the delete
 * progress, and requests download info. DeleteTaskCallback then sends the deletion itself.
 */
package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class ConfirmDeleteListener implements DialogInterface.OnClickListener {
    ConfirmDeleteListener(GroupDeleteOperation owner) {
        this.owner = owner;
    }

    final GroupDeleteOperation owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.setProgressDialogVisibility(true, R.string.del_operation, owner.progressCancelListener);
        // This first request gets a new CancelToken, not owner.cancelToken, which is the token the
        // progress cancel button shuts down.
        owner.mGlobalManager.getGroupManager().getDownloadInfo(new DeleteTaskCallback(this, dialog),
                new CancelToken(), owner.targetDir, (ArrayList <FileNode>) owner.getTarget());
    }

}
