package com.qihoo.yunpan.album.fragment;

class AlbumFoundRefreshListener implements com.handmark.pulltorefresh.library.g {

	final AlbumFoundListHotFragment owner;

	AlbumFoundRefreshListener(AlbumFoundListHotFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.loadWebContent(true);
	}

}
