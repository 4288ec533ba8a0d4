/*
 * Receives timeline node lists for AlbumNodeActivity and puts them into the timeline adapter's
 * grouper, either in place of the loaded items or after them. Creating an instance sets the
 * activity's loadingMore flag. Both callbacks clear it before the finishing check, so the flag is
 * reset even for a closing activity.
 */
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
	 * True appends, as LastItemLoader requests for further sections. The one-argument constructor
	 * gives false, which clears the grouper before adding.
	 */
	private boolean replaceExisting = false;  // 为false时先清空现有数据
	
	public AlbumLoadCallback(AlbumNodeActivity activity) {
		this(activity, false);
	}
	
	public AlbumLoadCallback(AlbumNodeActivity albumNodeActivity, boolean rep) {
		activity = albumNodeActivity;
		replaceExisting = rep;
		activity.loadingMore = true;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		activity.loadingMore = false;
		if (!activity.isFinishing()) {
			activity.fileCountView.setText("");  // 隐藏正在加载
			activity.expandableRefreshView.onRefreshComplete();
			ArrayList<FileNode> fileList = (ArrayList<FileNode>) result;
			if (!replaceExisting) {
				activity.timelineAdapter.getGrouper().clear();
			}
			// The content view is shown only outside big mode, so a load that ends while the feed
			// view is active does not switch views.
			if (!activity.bigMode) {
				activity.showContentView();
			}
			activity.timelineAdapter.getGrouper().addItems(fileList);
			activity.timelineAdapter.notifyDataSetChanged();
			// Redraws from the first visible position so that rows already on screen show the new
			// data.
			activity.expandableListView.refreshFromPosition(activity.expandableListView.getFirstVisiblePosition());
		}
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		activity.loadingMore = false;
		if (!activity.isFinishing()) {
			activity.expandableRefreshView.onRefreshComplete();
			String message = activity.globalManager.getAlbumManager().getErrorMessage(result);
			CommonUtils.showToast(activity, message);
			// The footer text marks the failure where the loading hint was.
			activity.fileCountView.setText("加载失败");
			if (!activity.bigMode) {
				activity.showContentView();
			}
			activity.timelineAdapter.notifyDataSetChanged();
		}
		return null;
	}

}
