/*
 * Stops and releases a MediaPlayer when playback finishes, so each player is freed after one play.
 * A debug log records the release.
 */
package com.qihoo.yunpan.friendchat;

import android.media.MediaPlayer;
import android.util.Log;

class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    final ChatTipsHelper tipsHelper;

    PlayerCompletionListener(ChatTipsHelper tipsHelper) {
        this.tipsHelper = tipsHelper;
    }

    public void onCompletion(MediaPlayer mp) {
        mp.stop();
        mp.release();
        Log.d("ChatTipsHelper", "mediaplayer is release");
    }
}
