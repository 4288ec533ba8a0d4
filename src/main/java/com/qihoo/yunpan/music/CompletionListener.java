/*
 * Decides what a player completion means. A completion counts as premature when the saved position
 * is past two seconds and more than two seconds short of the prepared duration; then the track is
 * reopened. Otherwise both positions are zeroed, a wake lock is held for up to 30 seconds, and
 * messages 1 and 2 are queued to the player's handler.
 */
package com.qihoo.yunpan.music;

import android.media.MediaPlayer;

import com.qihoo.yunpan.core.util.Logger;

class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MultiPlayer multiPlayer;

	CompletionListener(MultiPlayer multiPlayer) {
		this.multiPlayer = multiPlayer;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// Cancels any queued next-playlist-track lookup so it cannot run after the track has
		// ended.
		multiPlayer.service.playerHandler.removeMessages(7);
		long duration = multiPlayer.getDuration();
		Logger.debug("MediaPlaybackService", "onCompletion: " + mp + " mCurPlayingPos: " + multiPlayer.service.currentPlayingPos + " dur:" + duration);

		multiPlayer.pendingSeekPosition = multiPlayer.service.currentPlayingPos;
		// Example: at 60000 ms of a 180000 ms track both gaps exceed 2000, so it reopens; at
		// 179000 ms the second gap is only 1000, so it finishes normally.
		if (multiPlayer.pendingSeekPosition > 2 * 1000
				&& (duration - multiPlayer.pendingSeekPosition > 2 * 1000)) {
			// Completion reported well before the end: reopen the track,
			// it resumes from the last position once prepared
			multiPlayer.stop();
			multiPlayer.service.open(multiPlayer.service.currentPath);
		} else {
			multiPlayer.service.currentPlayingPos = 0;
			multiPlayer.pendingSeekPosition = 0;
			multiPlayer.service.wakeLock.acquire(30000);
			multiPlayer.handler.sendEmptyMessage(1);
			multiPlayer.handler.sendEmptyMessage(2);
		}
	}
}
