/*
 * Dispatches service messages: 1 saves the queue using the message's obj as the flag, and 2
 * reloads it. obj must be a non-null Boolean, since it is unboxed.
 */
package com.qihoo.yunpan.music;

import android.os.Handler;
import android.os.Message;

class ServiceMessageHandler extends Handler {
	final MediaPlaybackService service;

	ServiceMessageHandler(MediaPlaybackService service) {
		super();
		this.service = service;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			service.persistQueue((Boolean) msg.obj);
			break;

		case 2:
			service.reloadQueue();
			break;

		default:
			break;
		}
	}

}
