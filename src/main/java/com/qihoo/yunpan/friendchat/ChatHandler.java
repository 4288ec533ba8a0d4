/*
 * Runs chat work on this handler's thread. Message 1 hands a ChatInfo to
 * ChatActivity.onRecordMessage, message 2 makes the list always scroll to new rows, and any other
 * code is ignored.
 */
package com.qihoo.yunpan.friendchat;

import android.os.Handler;
import android.os.Message;
import android.widget.AbsListView;

import com.qihoo.yunpan.album.model.ChatInfo;

class ChatHandler extends Handler {
    final ChatActivity activity;

    ChatHandler(ChatActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // For what 1, msg.obj must be a ChatInfo or the cast throws.
                ChatActivity.onRecordMessage(activity, (ChatInfo) msg.obj);
                break;
            case 2:
                activity.listView.setTranscriptMode(AbsListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
                break;
            default:
        }

    }
}
