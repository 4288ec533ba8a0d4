/*
 * Forwards every audio focus change to the service's player handler as message 4, with the focus
 * code carried in arg1.
 */
package com.qihoo.yunpan.music;

import android.media.AudioManager;

class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
	final MediaPlaybackService service;

	AudioFocusListener(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		service.playerHandler.obtainMessage(4,
				focusChange, 0).sendToTarget();
	}
}
