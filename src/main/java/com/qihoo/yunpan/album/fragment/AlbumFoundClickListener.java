/*
 * Puts the owning hot-list fragment into its progress view state, then forces a fresh data load on
 * each click.
 */
package com.qihoo.yunpan.album.fragment;

import android.view.View;

class AlbumFoundClickListener implements View.OnClickListener {

	final AlbumFoundListHotFragment owner;

	AlbumFoundClickListener(AlbumFoundListHotFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View view) {
		owner.setViewState(HotViewState.Progress);
		owner.loadData(true);
	}

}
