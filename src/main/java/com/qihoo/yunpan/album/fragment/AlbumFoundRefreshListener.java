package com.qihoo.yunpan.album.fragment;

class AlbumFoundRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener {

	final AlbumFoundListHotFragment owner;

	AlbumFoundRefreshListener(AlbumFoundListHotFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		owner.loadData(true);
	}

}
