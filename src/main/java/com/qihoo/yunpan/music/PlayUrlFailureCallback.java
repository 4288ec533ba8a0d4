/*
 * Handles the outcome of a task that yields a playback URL: a non-empty result is opened by the
 * service, and an empty one shows a play-failure toast. On task failure, an ApiException whose
 * response carries error code 3008 gets the music_fail_src_not_exist toast, and anything else gets
 * the generic one. Every failure path ends with onPlayUrlFailed.
 */
package com.qihoo.yunpan.music;

import android.text.TextUtils;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class PlayUrlFailureCallback implements SimpleTaskCallback {
	final MediaPlaybackService service;

	PlayUrlFailureCallback(MediaPlaybackService service) {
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
		if (result != null && result instanceof ApiException) {
			ApiException apiException = (ApiException) result;
			if (apiException.response != null &&
					Integer.parseInt("3008") == apiException.response.errorCode) {
				CommonUtils.showToastRes(service, R.string.music_fail_src_not_exist);
			} else {
				CommonUtils.showToastRes(service, R.string.music_play_fail);
			}
		} else {
			CommonUtils.showToastRes(service, R.string.music_play_fail);
		}
		service.onPlayUrlFailed();
		return null;
	}
}
