/*
 * Logs each video size change with the reported width and height; it changes no state in the
 * player or the service.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;

import com.qihoo.yunpan.core.util.Logger;

class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {
	final MultiPlayer multiPlayer;

	VideoSizeChangedListener(MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
		Logger.debug("MediaPlaybackService", "onVideoSizeChanged: " + mp + " width:" + width + " height:" + height);
	}
}
