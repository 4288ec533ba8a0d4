/*
 * Reloads the album list whenever the user pulls it to refresh, starting at offset 0 with a page
 * size of 100, unlike the load-more listener, which starts at the current album count.
 */
package com.qihoo.yunpan.album.activity;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlbumRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final PanAlbumListFragment fragment;

	AlbumRefreshListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.loadAlbumList(0, 100, false, false);
	}
}
