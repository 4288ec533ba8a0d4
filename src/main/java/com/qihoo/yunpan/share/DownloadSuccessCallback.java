/*
 * Handles the result of the download dialog started from the share list. On success it posts the
 * transfer-list hand-off one second later; on failure it clears every selection first.
 */
package com.qihoo.yunpan.share;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class DownloadSuccessCallback extends EmptyNodeListCallback {
	final LinkShareDownloadActivity activity;

	DownloadSuccessCallback(LinkShareDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<FileNode> list) {
		// The 1000 ms delay runs ShowTransferListTask on the activity's main-thread handler, which
		// finishes the activity.
		activity.handler.postDelayed(new ShowTransferListTask(this), 1000);
	}

	@Override
	public void onFailure() {
		activity.adapter.deselectAll();
		super.onFailure();
	}
}
