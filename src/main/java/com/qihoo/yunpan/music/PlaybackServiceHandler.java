/*
 * Runs the service's playback reactions on one handler. The volume field is shared by the fade
 * messages and the focus-gain path, so each fade continues from the last value this handler set.
 */
package com.qihoo.yunpan.music;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Handles playback service messages: track completion, wake lock release,
 * forced skips, audio focus changes and volume fading.
 */
class PlaybackServiceHandler extends Handler {
	final MediaPlaybackService service;
	float volume = 1.0f;

	PlaybackServiceHandler(MediaPlaybackService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: // track completed
			// Repeat mode 1 replays the same track from 0; any other value advances with
			// next(false), the non-forced skip.
			if (service.repeatMode == 1) {
				service.seek(0L);
				service.startPlayback();
			} else {
				service.next(false);
			}
			break;

		case 2: // release wake lock
			service.wakeLock.release();
			break;

		case 3: // force next track
			service.next(true);
			break;

		case 4: // audio focus change
			switch (msg.arg1) {
			// Ducking cancels any running fade-in and starts a fade-out.
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
				service.playerHandler.removeMessages(6);
				service.playerHandler.sendEmptyMessage(5);
				break;
			case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
				Logger.verbose("MediaPlaybackService",
						"AudioFocus: received AUDIOFOCUS_LOSS_TRANSIENT");
				if (service.isPlaying()) {
					// The flag is set only if audio was playing, so a later gain resumes only
					// playback that this loss interrupted.
					service.pausedByTransientLossOfFocus = true;
				}
				service.pause();
				break;
			case AudioManager.AUDIOFOCUS_GAIN:
				Logger.verbose("MediaPlaybackService",
						"AudioFocus: received AUDIOFOCUS_GAIN");

				// If already playing, or if not paused by a transient loss, it just fades back in;
				// otherwise it clears the flag and restarts playback at volume 0.
				if (service.isPlaying() || !service.pausedByTransientLossOfFocus) {
					service.playerHandler.removeMessages(5);
					service.playerHandler.sendEmptyMessage(6);
				} else {
					service.pausedByTransientLossOfFocus = false;
					volume = 0.0f;
					service.player.setVolume(volume);
					service.startPlayback();
				}
				break;
			case AudioManager.AUDIOFOCUS_LOSS:
				Logger.verbose("MediaPlaybackService",
						"AudioFocus: received AUDIOFOCUS_LOSS");
				if (service.isPlaying()) {
					// A permanent loss clears the flag, so a later gain does not restart playback.
					service.pausedByTransientLossOfFocus = false;
				}
				service.pause();
				break;
			default:
				Logger.error("MediaPlaybackService",
						"Unknown audio focus change code");
			}
			break;

		case 5: // fade out
			// Example: from 1.0, each step drops 0.05 every 10 ms, so after about 16 steps
			// (roughly 160 ms) the volume settles at the 0.2 floor.
			volume -= .05f;
			if (volume > .2f) {
				service.playerHandler.sendEmptyMessageDelayed(5, 10);
			} else {
				volume = .2f;
			}
			service.player.setVolume(volume);
			break;

		case 6: // fade in
			// Climbs 0.01 every 10 ms, so rising from 0.2 to the 1.0 cap takes about 80 steps,
			// roughly 800 ms.
			volume += .01f;
			if (volume < 1.0f) {
				service.playerHandler.sendEmptyMessageDelayed(6, 10);
			} else {
				volume = 1.0f;
			}
			service.player.setVolume(volume);
			break;

		case 7:
			// Message 7 asks the service to look up the next playlist track; a completion cancels
			// it.
			service.queryNextPlaylistTrack();
			break;

		default:
			break;
		}
	}

}
