/*
 * Drives the download dialog from the info query's results, each a Bundle with total_files and
 * total_size, plus total_dirs at the end. Progress updates show running totals and a space
 * warning. The final result decides whether OK is offered, and clicks it at once for small
 * downloads without folders. Failures show a toast, and cancellation changes nothing.
 */
package com.qihoo.yunpan.mailbox.action;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

class DownloadProgressCallback implements TaskCallback {
	final DownloadAction owner;

	DownloadProgressCallback(DownloadAction owner) {
		super();
		this.owner = owner;
	}

	@Override
	public Object taskProcessing(Object object) {

		Bundle result = (Bundle) object;
		if (result != null) {
			owner.showDialogIfIdle();

			// A missing key reads as 0.
			Long count = result.getLong("total_files", 0);
			Long size = result.getLong("total_size", 0);
			owner.infoText.setText(owner.mContext
					.getString(R.string.get_download_info) + 
				"\n" +
				owner.mContext.getString(R.string.get_download_info_progress, String.valueOf(count), FileUtils.formatFileSize(size)));
			// Example: with freeSpace at 100 MB and a 150 MB total, the cancel text becomes
			// group_download_iknown and extraText names the 100 MB still free.
			if (size >  owner.freeSpace) {				
				owner.cancelButton.setText(R.string.group_download_iknown);
				// A negative freeSpace is exceeded by every non-negative size, so this branch
				// always shows the no-card message.
				if (owner.freeSpace < 0) {
					owner.extraText.setText(R.string.group_download_nocard);
				} else {
					owner.extraText.setText(owner.mContext.getString(R.string.group_download_prompt, FileUtils.formatFileSize(owner.freeSpace)));
				}
				CommonUtils.setVisibilityIfChanged(owner.extraText, View.VISIBLE);
			} else {
				CommonUtils.setVisibilityIfChanged(owner.extraText, View.GONE);

			}

		}

		return null;
	}

	@SuppressLint("NewApi")
	@Override
	public Object taskFinished(Object object) {
		Bundle result = (Bundle) object;
		if (result != null) {
			owner.showDialogIfIdle();

			Long count = result.getLong("total_files", 0);
			Long size = result.getLong("total_size", 0);
			Long totalDirs = result.getLong("total_dirs", 0);
			owner.infoText.setText(owner.mContext
					.getString(R.string.get_download_info_over,
							String.valueOf(count), 
							FileUtils.formatFileSize(size)));

			// An empty result blocks the download even when there is enough space. The no-file
			// message takes priority over both space messages.
			if (size > owner.freeSpace || count == 0) {
				owner.okButton.setEnabled(false);
				owner.cancelButton.setText(R.string.group_download_iknown);

				if (count == 0) {
					owner.extraText
							.setText(R.string.group_download_nofile);
				} else if (owner.freeSpace < 0) {
					owner.extraText.setText(R.string.group_download_nocard);
				} else {
					owner.extraText.setText(owner.mContext.getString(R.string.group_download_prompt, FileUtils.formatFileSize(owner.freeSpace)));
				}
				CommonUtils.setVisibilityIfChanged(owner.okButton, View.GONE);
				CommonUtils.setVisibilityIfChanged(owner.extraText, View.VISIBLE);
			} else {
				owner.okButton.setEnabled(true);
				// small downloads without folders start right away
				if (size < 524288000L && totalDirs == 0) {
					// 524288000 is 500 × 1024 × 1024 bytes. OK is enabled before the click, and
					// any exception from it is swallowed so the visibility updates below still
					// run.
					try {
						owner.okButton.callOnClick();
					} catch (Throwable t) {}
				}
				CommonUtils.setVisibilityIfChanged(owner.okButton, View.VISIBLE);
				CommonUtils.setVisibilityIfChanged(owner.extraText, View.GONE);
			}

		}
		return null;
	}



	@Override
	public Object taskFailed(Object object) {
		// A null failure object shows nothing and leaves the dialog as it is. A non-zero error
		// code is turned into text by the table schema; anything else shows the network-disabled
		// toast.
		if (object != null) {
			owner.showDialogIfIdle();
			ApiException exception = (ApiException) object;
			if (exception != null && exception.response != null && exception.response.errorCode != 0) {
				String rc = String.valueOf(exception.response.errorCode);
				String msg = exception.response.errorMessage;
				String errMsg = owner.mGlobalManager.getTableSchema().getErrorMessage(rc, msg);
				CommonUtils.showToast(owner.mContext, errMsg);
			} else {
				CommonUtils.showToastRes(owner.mContext, R.string.network_disabled);
			}


		}
		return null;
	}

	@Override
	public Object taskCanceled(Object object) {
		return null;
	}
}
