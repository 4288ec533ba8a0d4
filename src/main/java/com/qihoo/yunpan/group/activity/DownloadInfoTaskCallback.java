/*
 * Task callback that fills the download dialog while the totals for a group download are gathered.
 * Progress updates and the final result both arrive as a Bundle with total_files, total_size and,
 * at the end, total_dirs. Each update resets the views, rewrites the info text and compares
 * total_size with the owner's freeSpace. That comparison decides whether a space hint is shown or
 * downloading is enabled. A failure resets the views and shows the group manager's error as a
 * toast; cancellation changes nothing.
 */
package com.qihoo.yunpan.group.activity;

import android.os.Bundle;
import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

class DownloadInfoTaskCallback implements TaskCallback {

	final DownloadTask owner;

	DownloadInfoTaskCallback(DownloadTask owner) {
		this.owner = owner;
	}

	@Override
	public Object taskProcessing(Object result) {
		Bundle b = (Bundle) result;
		// A null progress bundle is ignored, so the views keep their previous text.
		if (b != null) {
			owner.resetViews();

			Long totalFiles = b.getLong("total_files", 0);
			Long totalSize = b.getLong("total_size", 0);

			// 更新信息
			owner.infoView.setText(owner.context.getString(R.string.get_download_info) + "\n"
					+ owner.context.getString(R.string.get_download_info_progress, String.valueOf(totalFiles), FileUtils.formatFileSize(totalSize)));

			// While totals are still being gathered, only the space hint is handled; enabling the
			// download button is left to taskFinished.
			if (totalSize > owner.freeSpace) {
				// 提示空间不足
				owner.knownButton.setText(R.string.group_download_iknown);
				// A negative freeSpace gets the group_download_nocard text instead of a formatted
				// size.
				if (owner.freeSpace < 0) {
					owner.hintView.setText(R.string.group_download_nocard);
				} else {
					owner.hintView.setText(owner.context.getString(R.string.group_download_prompt, FileUtils.formatFileSize(owner.freeSpace)));
				}
				CommonUtils.setVisibilityIfChanged(owner.hintView, View.VISIBLE);
			} else {
				CommonUtils.setVisibilityIfChanged(owner.hintView, View.GONE);
			}
		}
		return null;
	}

	@Override
	public Object taskFinished(Object result) {
		Bundle b = (Bundle) result;
		if (b != null) {
			owner.resetViews();

			Long totalFiles = b.getLong("total_files", 0);
			Long totalSize = b.getLong("total_size", 0);
			Long totalDirs = b.getLong("total_dirs", 0);

			// 更新信息
			owner.infoView.setText(owner.context.getString(R.string.get_download_info_over, String.valueOf(totalFiles),
					FileUtils.formatFileSize(totalSize)));

			// Downloading is allowed only when there is at least one file and it fits. For
			// example, 10 files totalling 200 MB with 1 GB free pass this check, while 0 files, or
			// 2 GB needed against 1 GB free, go to the else branch.
			if (totalSize <= owner.freeSpace && totalFiles != 0) {
				owner.downloadButton.setEnabled(true);
				// Small downloads without folders start at once. If the total is under 500 * 1024
				// * 1024 = 524288000 bytes and totalDirs is 0, the button's click is fired from
				// code. Anything thrown by that click is swallowed, so the visibility updates
				// below still run.
				if (totalSize < 500 * 1024 * 1024 && totalDirs == 0) {
					try {
						owner.downloadButton.callOnClick();
					} catch (Throwable e) {
						
					}
				}
				CommonUtils.setVisibilityIfChanged(owner.downloadButton, View.VISIBLE);
				CommonUtils.setVisibilityIfChanged(owner.hintView, View.GONE);
			} else {
				// 提示空间不足
				owner.downloadButton.setEnabled(false);
				owner.knownButton.setText(R.string.group_download_iknown);
				// Order matters: an empty result always reports no files, even when freeSpace is
				// negative or too small.
				if (totalFiles == 0) {
					owner.hintView.setText(R.string.group_download_nofile);
				} else if (owner.freeSpace < 0) {
					owner.hintView.setText(R.string.group_download_nocard);
				} else {
					owner.hintView.setText(owner.context.getString(R.string.group_download_prompt, FileUtils.formatFileSize(owner.freeSpace)));
				}
				CommonUtils.setVisibilityIfChanged(owner.downloadButton, View.GONE);
				CommonUtils.setVisibilityIfChanged(owner.hintView, View.VISIBLE);
			}
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		// A null failure result leaves the views untouched and shows no message.
		if (result != null) {
			// 显示错误
			owner.resetViews();
			String message = GlobalManager.getInstance().getGroupManager().getErrorMessage(result);
			CommonUtils.showToast(owner.context, message);
		}
		return null;
	}

	@Override
	public Object taskCanceled(Object result) {
		return null;
	}

}
