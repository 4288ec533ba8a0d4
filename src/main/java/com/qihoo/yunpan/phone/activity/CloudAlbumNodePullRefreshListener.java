/*
 * On a pull-to-refresh gesture, marks the grid with the LOCK tag and reloads the folder given by
 * the static nodeId and nodeName; CloudAlbumNodeRefreshTask later clears that tag.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.GridView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class CloudAlbumNodePullRefreshListener implements PullToRefreshBase.OnRefreshListener<GridView> {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodePullRefreshListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onRefresh(PullToRefreshBase<GridView> refreshView) {
		activity.pullRefreshGrid.setTag(CloudAlbumNodeActivity.LOCK);
		activity.loadFolder(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
	}
	
}
