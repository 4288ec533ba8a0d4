/*
 * Handles a click on the refresh control of an AlbumFoundListNearFragment by switching the
 * fragment to its Progress view first and then reloading its data with true.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.fragment.AlbumFoundListNearFragment;
import com.qihoo.yunpan.album.fragment.NearViewState;

import android.view.View;

class AlbumFoundRefreshClickListener implements View.OnClickListener {

	final AlbumFoundListNearFragment fragment;

	AlbumFoundRefreshClickListener(AlbumFoundListNearFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.setViewState(NearViewState.Progress);
		fragment.loadData(true);
	}
}
