/*
 * Positive-button handler for the checkModified dialog. It queues the changed file for upload to
 * the tracked server path, shows a toast with the file name, and re-tracks the file so its new
 * time becomes the baseline.
 */
package com.qihoo.yunpan.core.util;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.io.File;

class ModifyUploadListener implements DialogInterface.OnClickListener {

	/**
	 * @param ctx
	 *            弹出对话框的Activity
	 */
	ModifyUploadListener(FileModifyDetector detector, File file, Context ctx,
			String fname) {
		this.owner = detector;
		this.file = file;
		this.context = ctx;
		fileName = fname;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		GlobalManager.getInstance().getUploadDisk()
				.addLocalFile(file, owner.serverPath);
		CommonUtils.showToast(
				context,
				context.getString(R.string.file_modify_detect_start_upload)
						+ fileName);
		// Re-tracking also clears dialogShowing, so later edits can prompt again.
		owner.track(owner.localPath, owner.serverPath, owner.nid, owner.inWangpan);
		dialog.dismiss();
	}

	final Context context;
	final File file;
	final String fileName;
	final FileModifyDetector owner;

}
