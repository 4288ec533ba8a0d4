package com.qihoo.yunpan.phone.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Puts the notification back to its progress layout some time after a finish or failure.
 */
class ResetHandler extends Handler {
    final TransferRemoteView owner;

    ResetHandler(TransferRemoteView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Views go back first so the refresh shows the progress layout.
        owner.restoreProgressViews();
        owner.notifyRefresh(true);
    }
}
