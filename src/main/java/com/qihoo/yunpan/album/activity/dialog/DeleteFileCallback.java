/*
 * Handles the node manager's delete result for auto-upload albums. Both outcomes hide the progress
 * dialog first; success hands the deleted nodes to the owner, and failure shows the album
 * manager's error text as a toast.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.List;

class DeleteFileCallback implements SimpleTaskCallback {
	final AlbumFileDeleter owner;

	DeleteFileCallback(AlbumFileDeleter owner) {
		this.owner = owner;
	}


	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		owner.setProgressDialogVisibility(false);
		// Success data pairs the deleted nodes with the failed ones; only the deleted go on to
		// onSuccess.
		Pair<List<FileNode>, List<FileNode>> pair = (Pair<List<FileNode>, List<FileNode>>) result;
		owner.onSuccess(pair.first);
		return null;
	}

	@Override
	public Object taskFailed(Object error) {
		owner.setProgressDialogVisibility(false);
		String errorMessage = owner.mGlobalManager.getAlbumManager().getErrorMessage(error);
		CommonUtils.showToast(owner.mContext, errorMessage);
		return null;
	}
}
