/*
 * Closes the clear-cache dialog if it is showing. It then gives the activity a new cancel token
 * before asking the media loader to clear its cache.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

class SettingClearCacheListener implements View.OnClickListener {

	final SettingActivity activity;

	SettingClearCacheListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.clearCacheDialog != null) {
			activity.clearCacheDialog.dismiss();
			activity.clearCacheDialog = null;
		}

		activity.cancelToken = new CancelToken();
		activity.coreManager.getMediaLoader().clearCache();
	}
}
