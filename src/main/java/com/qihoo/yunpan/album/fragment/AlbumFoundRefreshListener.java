/*
 * Pull-to-refresh callback for a ListView that turns every refresh gesture into a forced data load
 * on the owning hot-list fragment, without changing its view state.
 */
package com.qihoo.yunpan.album.fragment;

import android.widget.ListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class AlbumFoundRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

	final AlbumFoundListHotFragment owner;

	AlbumFoundRefreshListener(AlbumFoundListHotFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		owner.loadData(true);
	}

}
