/*
 * When the last list item becomes visible, requests the next page of category nodes starting at
 * the current list size, using an appending PhotoListLoadTask, and shows a loading text in the
 * count view.
 */
package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

class PhotoLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	
	final PanPhotoActivity activity;
	
	PhotoLoadMoreListener (PanPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLastItemVisible() {
		ArrayList<FileNode> photoList = activity.adapter.getNodes();
		// When there are no photos yet, nothing is requested.
		if (photoList.size() > 0 ) {
			activity.fileCountView.setText("正在加载...");
			int size = photoList.size();
			activity.manager.getNodeManager().requestLoadCategoryNodesPaged(new PhotoListLoadTask(activity, true), String.valueOf(1), size, 105);
		}
	}
}
