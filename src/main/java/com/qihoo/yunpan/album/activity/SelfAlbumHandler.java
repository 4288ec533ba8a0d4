/*
 * Hides the activity's tip view when it receives message 100 and ignores every other message.
 */
package com.qihoo.yunpan.album.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class SelfAlbumHandler extends Handler {
    final SelfAlbumNodeActivity activity;

    SelfAlbumHandler(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages run on the looper of the thread that built this handler.
        switch (msg.what) {
            case 100:
                activity.tipView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }
}
