/*
 * Loads the next page of albums when the list's last item becomes visible, using the adapter's
 * current album count as the offset and 100 as the page size.
 */
package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlbumLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {

	final PanAlbumListFragment fragment;

	AlbumLoadMoreListener(PanAlbumListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLastItemVisible() {

		int count = fragment.albumAdapter.getAlbumCount();
		// With an empty adapter nothing is requested.
		if (count > 0) {
			fragment.fileCountView.setText("正在加载...");
			fragment.loadAlbumList(count, 100, false, false);
		}
	}
}
