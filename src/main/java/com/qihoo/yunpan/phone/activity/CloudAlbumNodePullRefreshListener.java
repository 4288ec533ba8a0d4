package com.qihoo.yunpan.phone.activity;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;

/**
 * Tags the grid with LOCK so CloudAlbumNodeRefreshTask can tell a pull-triggered load apart.
 */
class CloudAlbumNodePullRefreshListener implements OnRefreshListener {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodePullRefreshListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh() {
		activity.pullRefreshGrid.setTag(CloudAlbumNodeActivity.LOCK);
		activity.loadNodes(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
	}
	
}
