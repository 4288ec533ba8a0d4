/*
 * Click handler that starts downloading the given update through its owner, then closes the update
 * dialog.
 */
package com.qihoo.yunpan.core.util;

import android.view.View;

import com.qihoo.yunpan.core.beans.UpdateInfo;

class UpdateNowListener implements View.OnClickListener {
	final AppUpdater owner;
	final UpdateInfo info;

	UpdateNowListener(AppUpdater updater, UpdateInfo info) {
		this.owner = updater;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		owner.downloadApk(info);
		owner.updateDialog.dismiss();
	}
}
