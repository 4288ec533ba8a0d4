/*
 * Once the player is prepared, records the duration, clears the service's preparing flag, applies
 * and clears any pending seek, then starts playback; this is where a track reopened after an early
 * completion resumes.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;

import com.qihoo.yunpan.core.util.Logger;

class PreparedListener implements MediaPlayer.OnPreparedListener {
	final MultiPlayer multiPlayer;

	PreparedListener(MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		Logger.debug("MediaPlaybackService", "onPrepared: " + mp
				+ " mCurPlayingPos: " + multiPlayer.service.currentPlayingPos);

		multiPlayer.duration = mp.getDuration();
		multiPlayer.service.preparing = false;
		if (multiPlayer.pendingSeekPosition > 0) {
			multiPlayer.seekTo(multiPlayer.pendingSeekPosition);
			multiPlayer.pendingSeekPosition = 0;
		}
		multiPlayer.service.startPlayback();
	}
}
