package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

/**
 * Closes the progress dialog and calls shutdown on the shared token, which the result callbacks
 * read through isShutdown.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {
    final GroupDeleteOperation owner;

    DeleteCancelListener(GroupDeleteOperation owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelToken.shutdown();
    }

}
