package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class AlbumRefreshListener implements OnRefreshListener {

	final PanAlbumListFragment fragment;

	AlbumRefreshListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh() {
		fragment.loadAlbumList(0, 100, false, false);
	}
}
