/*
 * Receives the result of a task that yields a playback URL. A non-empty string is opened by the
 * service. An empty or null result shows a play-failure toast, and a failed task shows its error
 * through SafeBoxManager; both failures then call onPlayUrlFailed. Both methods return null.
 */
package com.qihoo.yunpan.music;

import android.text.TextUtils;

import com.qihoo.yunpan.core.manager.SafeBoxManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class PlayUrlCallback implements SimpleTaskCallback {
	final MediaPlaybackService service;

	PlayUrlCallback(MediaPlaybackService service) {
		this.service = service;
	}

	@Override
	public Object taskFinished(Object result) {
		String url = (String) result;
		Logger.debug("MediaPlaybackService", "taskFinished: " + url);
		if (TextUtils.isEmpty(url)) {
			CommonUtils.showToastRes(service, R.string.music_play_fail);
			service.onPlayUrlFailed();
		} else {
			service.open(url);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		SafeBoxManager.showError(service, result);
		service.onPlayUrlFailed();
		return null;
	}
}
