package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

class RefreshAlbumListener implements g {

	final AlbumNodeActivity activity;
	
	RefreshAlbumListener(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onRefresh() {
		// Pull-to-refresh reloads the first page with a page size of 20.
		activity.loadAlbumPage(0, 20);
	}

}
