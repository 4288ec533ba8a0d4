package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.g;

class AlbumRefreshListener implements g {

	final PanAlbumListFragment fragment;

	AlbumRefreshListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadAlbumList(0, 100, false, false);
	}
}
