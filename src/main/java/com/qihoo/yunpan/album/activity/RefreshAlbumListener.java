/*
 * Pull-to-refresh listener for the pinned feed list that asks loadPage for PAGE_COUNT items from
 * LOAD_FROM_START.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.phone.widget.listview.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class RefreshAlbumListener implements PullToRefreshBase.OnRefreshListener<PinnedHeaderListView> {

	final AlbumNodeActivity activity;
	
	RefreshAlbumListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
		activity.loadPage(AlbumNodeActivity.LOAD_FROM_START, AlbumNodeActivity.PAGE_COUNT);
	}

}
