/*
 * Maps each broadcast to one service call by checking either the "command" extra or the intent
 * action; a short command and its full action behave the same, the first match wins, and "playCmd"
 * has only the extra form. Toggle, pause and stop clear the transient focus-loss flag, so a later
 * focus gain will not restart playback. Unmatched intents do nothing.
 */
package com.qihoo.yunpan.music;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives playback commands and forwards them to the service.
 */
class MediaCommandReceiver extends BroadcastReceiver {
	final MediaPlaybackService service;

	MediaCommandReceiver(MediaPlaybackService service) {
		super();
		this.service = service;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final String action = intent.getAction();
		final String command = intent.getStringExtra("command");
		if ("next".equals(command)
				|| "com.qihoo.yunpan.music.musicservicecommand.next".equals(action)) {
			service.next(true);
		} else if ("previous".equals(command)
				|| "com.qihoo.yunpan.music.musicservicecommand.previous".equals(action)) {
			service.previous();
		} else if ("togglepause".equals(command)
				|| "com.qihoo.yunpan.music.musicservicecommand.togglepause".equals(action)) {
			if (service.isPlaying()) {
				service.pause();
				service.pausedByTransientLossOfFocus = false;
			} else {
				service.startPlayback();
			}
		} else if ("pause".equals(command)
				|| "com.qihoo.yunpan.music.musicservicecommand.pause".equals(action)) {
			service.pause();
			service.pausedByTransientLossOfFocus = false;
		} else if ("playCmd".equals(command)) {
			service.startPlayback();
		} else if ("stop".equals(command)
				|| "com.qihoo.yunpan.music.musicservicecommand.stop".equals(action)) {
			service.stop();
			service.pausedByTransientLossOfFocus = false;
			// Stop also rewinds to the start and removes the foreground notification.
			service.seek(0L);
			service.stopForeground(true);
		}
	}

}
