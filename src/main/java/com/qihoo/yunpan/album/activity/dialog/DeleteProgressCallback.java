/*
 * Tracks the album photo removal started by DeleteConfirmListener: progress pairs refresh the
 * progress text, and every end state hides the progress dialog before reporting. Finish and cancel
 * both receive the list of nodes actually removed, while items holds the full request so that
 * finish can report a partial result.
 */
package com.qihoo.yunpan.album.activity.dialog;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

class DeleteProgressCallback implements TaskCallback {
	
	private List<FileNode> items;
	
	final AlbumFileDeleter owner;
	
	public DeleteProgressCallback(AlbumFileDeleter deleter, List<FileNode> items){
		this.owner = deleter;
		this.items = items;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object taskCanceled(Object result) {
		owner.setProgressDialogVisibility(false);
		ArrayList<FileNode> deletedData = (ArrayList<FileNode>)result;
		// A cancel before anything was removed reports nothing to the owner and shows no toast.
		if(deletedData.size() > 0){
		owner.onCancel(deletedData);
		CommonUtils.showToast(owner.mContext, owner.mContext.getString(R.string.del_from_album_suc, deletedData.size()));
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		owner.setProgressDialogVisibility(false);
		ArrayList<FileNode> deletedData = (ArrayList<FileNode>)result;
		owner.onSuccess(deletedData);
		int count = deletedData.size();
		int totalCount = items.size();
		// Example: 5 requested and 3 removed give a toast with 3 and 2; when all 5 are removed, no
		// toast shows here.
		if(count != totalCount){
			String msg = owner.mContext.getString(R.string.del_from_album_suc2, count, totalCount - count);
			CommonUtils.showToast(owner.mContext, msg);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		owner.setProgressDialogVisibility(false);
		String errorMessage = owner.mGlobalManager.getAlbumManager().getErrorMessage(result);
        CommonUtils.showToast(owner.mContext, errorMessage);
		return null;
	}
	@SuppressWarnings("unchecked")
	@Override
	public Object taskProcessing(Object progress) {
		// first and second fill the same progress string that the confirm step shows as 0 of n.
		Pair<Integer, Integer> pair = (Pair<Integer, Integer>)progress;
		String text = owner.mContext.getString(R.string.del_from_album_progress, pair.first, pair.second);
		owner.updateProgressDialogMessage(text);
		return null;
	}

}
