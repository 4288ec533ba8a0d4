/*
 * Logs each info event from the player and returns false, so no info event is treated as handled.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;

import com.qihoo.yunpan.core.util.Logger;

class InfoListener implements MediaPlayer.OnInfoListener {
	final MultiPlayer multiPlayer;

	InfoListener(MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public boolean onInfo(MediaPlayer mp, int what, int extra) {
		Logger.debug("MediaPlaybackService", "onInfo: " + mp + " what:" + what + " extra:" + extra);
		return false;
	}
}
