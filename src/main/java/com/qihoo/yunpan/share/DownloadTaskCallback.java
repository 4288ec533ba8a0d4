/*
 * Receives the result of listing one share directory and moves the download screen to a matching
 * state. A non-empty list fills the adapter with every plain file preselected. An empty list shows
 * the empty view, and a failure shows the error view.
 */
package com.qihoo.yunpan.share;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.LinkShareManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.List;

class DownloadTaskCallback implements SimpleTaskCallback {

	final LinkShareDownloadActivity activity;

	DownloadTaskCallback(LinkShareDownloadActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object arg) {
		// A result can arrive after the user has left, so a finishing activity is left untouched.
		if (activity.isFinishing()) {
			return null;
		}
		final Pair<String, List<FileNode>> result = (Pair<String, List<FileNode>>) arg;
		final List<FileNode> files = result.second;
		// The bottom title reads "<name>的分享", and the name shown there comes from getShareUrl.
		activity.shareUserName = activity.shareManager.getShareUrl();
		if (files.size() == 0) {
			// 空目录
			LinkShareDownloadActivity.showStateFor(activity, 3);
		} else {
			// setItems clears the old selection, so these preselections start from zero.
			activity.adapter.setItems(files);
			// 默认全部选中
			for (FileNode item : files) {
				// Folders are never preselected, which matches how selectAll and updateButtons
				// count only files.
				if (!item.isDir()) {
					activity.adapter.addSelected(item);
				}
			}
			// 加载成功
			LinkShareDownloadActivity.showStateFor(activity, 2);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object arg) {
		if (activity.isFinishing()) {
			return null;
		}
		LinkShareManager.showError(activity, arg);
		// 加载失败
		LinkShareDownloadActivity.showStateFor(activity, 0);
		return null;
	}

}
