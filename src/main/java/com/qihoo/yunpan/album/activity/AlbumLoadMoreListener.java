package com.qihoo.yunpan.album.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnLastItemVisibleListener;

class AlbumLoadMoreListener implements OnLastItemVisibleListener {

	final PanAlbumListFragment fragment;

	AlbumLoadMoreListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {

		int count = fragment.albumAdapter.getAlbumCount();
		if (count > 0) {
			fragment.fileCountView.setText("正在加载...");
			fragment.loadAlbumList(count, 100, false, false);
		}
	}
}
