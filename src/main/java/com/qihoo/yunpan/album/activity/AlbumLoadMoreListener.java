package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.f;

class AlbumLoadMoreListener implements f {

	final PanAlbumListFragment fragment;

	AlbumLoadMoreListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void a() {

		int count = fragment.albumAdapter.getAlbumCount();
		if (count > 0) {
			fragment.fileCountView.setText("正在加载...");
			fragment.loadAlbumList(count, 100, false, false);
		}
	}
}
