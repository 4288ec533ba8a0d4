/*
 * Once the last timeline item becomes visible outside big mode, requests the next section of nodes
 * and appends it through an AlbumLoadCallback in append mode. Nothing is requested when the
 * grouper holds no items of type 4.
 */
package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

class LastItemLoader implements PullToRefreshBase.OnLastItemVisibleListener {

	final AlbumNodeActivity activity;
	
	LastItemLoader(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onLastItemVisible() {
		if (!activity.bigMode) {
			ArrayList<FileNode> lastPage = activity.timelineAdapter.getGrouper().getItemsByType(4);
			int startCount = lastPage.size();
			if (startCount > 0) {
				// 底部加载提示正在加载
				activity.fileCountView.setText("正在加载...");;
				GroupType type = activity.timelineAdapter.getViewMode();
				// List mode continues by offset, starting at the number of items already grouped
				// and asking for up to 200. For example, with 400 items grouped the request starts
				// at 400. Other modes continue from the createTime of the first type-4 item and
				// pass 20 and 50.
				if (GroupType.List == type) {
					int startIdx = activity.timelineAdapter.getGrouper().countAll();
					activity.globalManager.getAlbumManager().loadTimelineSection(new AlbumLoadCallback(activity, true), activity.albumInfo, null, "", "", "",
							startIdx, 200, GroupType.List == type, false);
				} else {
					activity.globalManager.getAlbumManager().loadTimelineIndex(new AlbumLoadCallback(activity, true), activity.albumInfo, activity.timelineAdapter.getViewMode(),
							lastPage.get(0).createTime, 20, 50, false);
				}
			}
		}
	}
	
}
