/*
 * Only logs each seek completion, changing no state; MultiPlayer.seekTo does not wait for it and
 * returns the requested position immediately.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;

import com.qihoo.yunpan.core.util.Logger;

class SeekCompleteListener implements MediaPlayer.OnSeekCompleteListener {
	final MultiPlayer multiPlayer;

	SeekCompleteListener(MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		Logger.debug("MediaPlaybackService", "onSeekComplete: " + mp);
	}
}
