/*
 * Shows the progress and the outcome of the task that adds items to an album, using
 * AlbumNodeActivity's progress dialog, item list and toasts. Finish and cancel results are a Pair
 * whose first list holds the items that were added. Progress results are a Pair of two integers
 * that are written into the dialog text.
 */
package com.qihoo.yunpan.album.activity;

import android.util.Pair;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 添加云图的异步任务回调接口实现
 */
class AlbumAddTaskListener implements TaskCallback {
	
	final AlbumNodeActivity activity;
	/**
	 * The full list sent for adding; its size is the total that the success count is compared
	 * with.
	 */
	final ArrayList items;
	
	AlbumAddTaskListener(AlbumNodeActivity albumNodeActivity, ArrayList items) {
		activity = albumNodeActivity;
		this.items = items;
	}
	
	/**
	 * 添加完成，去刷新云图列表
	 */
	@Override
	public Object taskFinished(Object result) {
		activity.setProgressDialogVisibility(false, null);
		// Sends action code 275251201 with the current album to the album manager, then reloads
		// the activity's items.
		activity.globalManager.getAlbumManager().dispatch(275251201, new Object[] { activity.albumInfo });
		activity.reloadItems(true);
		@SuppressWarnings("unchecked")
		Pair<ArrayList, ArrayList> pair = (Pair<ArrayList, ArrayList>) result;
		int okCount = pair.first.size();
		int size = items.size();
		String message;
		// Example: 5 items sent and 5 added gives the plain success message with 5; 3 of 5 added
		// gives the second message with 3 added and 2 not.
		if (okCount == size) {
			message = activity.getString(R.string.add_to_album_suc, okCount);
		} else {
			message = activity.getString(R.string.add_to_album_suc2, okCount, size - okCount);
		}
		CommonUtils.showToast(activity, message);
		return null;
	}

	/**
	 * 更新进度对话框的文字
	 */
	@Override
	public Object taskProcessing(Object result) {
		@SuppressWarnings("unchecked")
		Pair<Integer, Integer> progressPair = (Pair<Integer, Integer>) result;
		String message = activity.getString(R.string.add_to_album_progress, progressPair.first, progressPair.second);
		activity.updateProgressDialogMessage(message);
		return null;
	}
	
	@Override
	public Object taskCanceled(Object result) {
		activity.setProgressDialogVisibility(false, null);
		@SuppressWarnings("unchecked")
		Pair<ArrayList, ArrayList> pair = (Pair<ArrayList, ArrayList>) result;  // 添加成功的状态
		int okCount = pair.first.size();
		// A cancel that added nothing only closes the dialog, with no refresh and no toast.
		if (okCount > 0) {
			// 如果部分添加成功，则提示，并刷新云图列表
			activity.globalManager.getAlbumManager().dispatch(275251201, new Object[] { activity.albumInfo });
			activity.reloadItems(true);
			String message = activity.getString(R.string.add_to_album_suc, okCount);
			CommonUtils.showToast(activity, message);
		}
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		activity.setProgressDialogVisibility(false, null);
		// The album manager turns the failure result into the text shown.
		String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(activity, message);
		return null;
	}
	
}
