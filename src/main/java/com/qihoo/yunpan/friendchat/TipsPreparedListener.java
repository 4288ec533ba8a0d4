/*
 * Starts the alert sound as soon as the player reports it is prepared, then logs that playback
 * started.
 */
package com.qihoo.yunpan.friendchat;

import android.media.MediaPlayer;
import android.util.Log;

class TipsPreparedListener implements MediaPlayer.OnPreparedListener {

    final ChatTipsHelper helper;

    TipsPreparedListener(ChatTipsHelper helper) {
        super();
        this.helper = helper;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        Log.d(ChatTipsHelper.TAG, "mediaplayer is start");
    }
}
