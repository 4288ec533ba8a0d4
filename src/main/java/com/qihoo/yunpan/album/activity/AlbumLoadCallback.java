package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * 云图加载回调接口
 */
class AlbumLoadCallback implements SimpleTaskCallback {
	
	final AlbumNodeActivity activity;
	/**
	 * The flag is false by default, which clears existing nodes before the new ones are added.
	 * true appends them.
	 */
	private boolean replaceExisting = false;  // 为false时先清空现有数据
	
	public AlbumLoadCallback(AlbumNodeActivity activity) {
		this(activity, false);
	}
	
	public AlbumLoadCallback(AlbumNodeActivity albumNodeActivity, boolean rep) {
		activity = albumNodeActivity;
		replaceExisting = rep;
		// Marked as loading when the callback is created, and cleared in both outcomes.
		activity.nodesLoading = true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		// Cleared before the finishing check, so the flag resets even when the UI is skipped.
		activity.nodesLoading = false;
		if (!activity.isFinishing()) {
			activity.loadMoreText.setText("");  // 隐藏正在加载
			activity.nodeRefreshView.k();
			ArrayList<FileNode> fileList = (ArrayList<FileNode>) result;
			if (!replaceExisting) {
				activity.nodeAdapter.getNodeData().clear();
			}
			if (!activity.pageLoaded) {
				activity.showNodeContent();
			}
			activity.nodeAdapter.getNodeData().addNodes(fileList);
			activity.nodeAdapter.notifyDataSetChanged();
			// The list refreshes from the first visible row, so the scroll position is kept.
			activity.nodeListView.refreshFromPosition(activity.nodeListView.getFirstVisiblePosition());
		}
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		activity.nodesLoading = false;
		if (!activity.isFinishing()) {
			activity.nodeRefreshView.k();
			String message = activity.globalManager.getAlbumManager().getErrorMessage(result);
			CommonUtils.showToast(activity, message);
			// The footer shows the failure text so the user sees that the load failed. Already
			// loaded nodes stay in place.
			activity.loadMoreText.setText("加载失败");
			if (!activity.pageLoaded) {
				activity.showNodeContent();
			}
			activity.nodeAdapter.notifyDataSetChanged();
		}
		return null;
	}

}
