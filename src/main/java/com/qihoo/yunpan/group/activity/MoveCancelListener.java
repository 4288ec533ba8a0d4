package com.qihoo.yunpan.group.activity;

import android.content.DialogInterface;

/**
 * Closes the move progress and calls shutdown on the shared token read by MoveTaskCallback.
 */
class MoveCancelListener implements DialogInterface.OnClickListener {
    MoveCancelListener(NodeMoveOperation owner) {
        this.owner = owner;
    }

    final NodeMoveOperation owner;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.cancelToken.shutdown();
    }

}
