/*
 * Responds to player errors by clearing both positions and notifying the service first; the error
 * kind then picks the follow-up. An unknown error shows a toast. A dead media server gets a fresh
 * MediaPlayer with a partial wake lock, plus message 3 to the handler after 2000 ms, and only that
 * case reports the error as handled.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;
import android.os.PowerManager;

import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

class ErrorListener implements MediaPlayer.OnErrorListener {
	final MultiPlayer multiPlayer;

	ErrorListener(MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		Logger.debug("MediaPlaybackService", "onError: " + mp
				+ " what: " + what + " extra: " + extra + " mCurPlayingPos:" + multiPlayer.service.currentPlayingPos);
		multiPlayer.pendingSeekPosition = 0;
		multiPlayer.service.currentPlayingPos = 0;
		multiPlayer.service.onPlayerError();
		switch (what) {
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			CommonUtils
					.showToastRes(multiPlayer.service, R.string.music_fail_unknown_music);
			break;
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			// the server died
			multiPlayer.dataSourceSet = false;
			multiPlayer.player.release();
			multiPlayer.player = new MediaPlayer();
			multiPlayer.player
					.setWakeMode(multiPlayer.service, PowerManager.PARTIAL_WAKE_LOCK);
			multiPlayer.handler.sendMessageDelayed(multiPlayer.handler
					.obtainMessage(3), 2000);
			return true;
		default:
			Logger.debug("MultiPlayer", "Error: " + what + "," + extra);
			break;
		}
		// Returning false lets MediaPlayer go on to call its completion listener.
		return false;
	}
}
