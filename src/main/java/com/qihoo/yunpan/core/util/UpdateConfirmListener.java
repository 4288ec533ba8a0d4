/*
 * Handles the traffic prompt shown before an update download: cancelling does nothing, and
 * continuing starts the APK download.
 */
package com.qihoo.yunpan.core.util;

import java.io.File;

import com.qihoo.yunpan.core.beans.UpdateInfo;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

class UpdateConfirmListener implements TrafficCallback {
	final AppUpdater owner;
	final UpdateInfo info;
	final File apkFile;

	UpdateConfirmListener(AppUpdater updater, UpdateInfo info, File apkFile) {
		this.owner = updater;
		this.info = info;
		this.apkFile = apkFile;
	}

	@Override
	public void onCancel() {
		return;
	}

	@Override
	public void onContinue() {
		// The new task is stored in AppUpdater's static downloadTask field and receives the
		// download URL and the absolute destination path as its two parameters.
		AppUpdater.downloadTask = new DownloadTask(owner, owner.context, info);
		AppUpdater.downloadTask.parallelExecute(new String[] {info.downloadUrl, apkFile.getAbsolutePath()});
	}
}
