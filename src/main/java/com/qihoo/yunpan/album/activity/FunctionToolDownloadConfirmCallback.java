/*
 * Answer to a traffic confirmation before an app download from FunctionToolActivity. Cancelling
 * does nothing. Continuing starts a DownloadApkTask for the app, with the uid first and the target
 * file's absolute path second as task arguments.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.phone.helper.dialog.TrafficCallback;

import java.io.File;

class FunctionToolDownloadConfirmCallback implements TrafficCallback {

	final FunctionToolActivity activity;
	final File file;
	final RecommendedApp app;
	final String displayName;
	final String uid;

	FunctionToolDownloadConfirmCallback(FunctionToolActivity activity, RecommendedApp app, String uid,
			String displayName, File file) {
		this.activity = activity;
		this.app = app;
		this.uid = uid;
		this.displayName = displayName;
		this.file = file;
	}

	@Override
	public void onCancel() {
	}

	@Override
	public void onContinue() {
		new DownloadApkTask(activity, app, uid, displayName).parallelExecute(new String[]{uid, file.getAbsolutePath()});
	}
}
