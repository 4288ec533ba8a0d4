/*
 * Pull-to-refresh listener for the expandable timeline list that reloads the nodes with
 * loadNodes(true). When AlbumInfo.isEmpty reports the activity's albumInfo as empty, it also
 * reloads the shared album list into shareCallback.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.album.model.AlbumInfo;

class SyncRefreshListener implements PullToRefreshBase.OnRefreshListener<ExpandableListView> {

	final AlbumNodeActivity activity;
	
	SyncRefreshListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
		activity.loadNodes(true);
		if (AlbumInfo.isEmpty(activity.albumInfo)) {
			GlobalManager.getInstance().getAlbumManager().loadShareAlbumList(activity.shareCallback, true);
		}
	}

}
