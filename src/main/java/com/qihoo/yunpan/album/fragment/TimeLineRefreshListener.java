/*
 * Pull-to-refresh handler that shows the refreshing state and reloads from the start when not
 * selecting; during selection it only ends the pull, without reloading.
 */
package com.qihoo.yunpan.album.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

class TimeLineRefreshListener implements OnRefreshListener {

	final PhotoTimeLineFragmentEx owner;

	TimeLineRefreshListener(PhotoTimeLineFragmentEx owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh() {
		if (!owner.isSelecting()) {
			owner.setRefreshing(true);
			owner.fileListLoader.reload();
		} else {
			owner.completeRefresh();
		}
	}

}
