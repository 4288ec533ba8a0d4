package com.qihoo.yunpan.album.activity;

import android.view.View;

/**
 * Refresh button handler: shows progress, then reloads with the flag set to true.
 */
class AlbumFoundRefreshClickListener implements View.OnClickListener {

	final AlbumFoundListNearFragment fragment;

	AlbumFoundRefreshClickListener(AlbumFoundListNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		AlbumFoundListNearFragment.setState(fragment, AlbumFoundListState.Progress);
		AlbumFoundListNearFragment.loadData(fragment, true);
	}
}
