package com.qihoo.yunpan.music;

import android.os.Handler;
import android.os.Message;

class IdleStopHandler extends Handler {
	final MediaPlaybackService service;

	IdleStopHandler(MediaPlaybackService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		// Stop the service only when it is idle and not about to continue playback
		if (!service.isPlaying() && !service.pausedByTransientLossOfFocus && !service.serviceInUse
				&& !service.playerHandler.hasMessages(1)) {
			// Save the queue before stopping. stopSelf with the start id is ignored if a newer
			// start request has arrived.
			service.saveQueue(true);
			service.stopSelf(service.serviceStartId);
		}
	}

}
