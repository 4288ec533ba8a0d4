/*
 * Releases the player when playback fails and logs both error codes. Returning false reports the
 * error as not handled to MediaPlayer.
 */
package com.qihoo.yunpan.friendchat;

import android.media.MediaPlayer;
import android.util.Log;

class TipsErrorListener implements MediaPlayer.OnErrorListener {

    final ChatTipsHelper helper;

    TipsErrorListener(ChatTipsHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int msg, int extra) {
        mediaPlayer.release();
        Log.d(ChatTipsHelper.TAG, "Error msg is " + msg + " extra is " + extra);
        return false;
    }
}
