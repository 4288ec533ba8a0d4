package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class RefreshAlbumListener implements OnRefreshListener {

	final AlbumNodeActivity activity;
	
	RefreshAlbumListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the first page with a page size of 20.
		activity.loadPage(AlbumNodeActivity.LOAD_FROM_START, AlbumNodeActivity.PAGE_COUNT);
	}

}
