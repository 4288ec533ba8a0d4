package com.qihoo.yunpan.phone.activity;

/**
 * Clears the LOCK tag, then calls onRefreshComplete on the grid in every case.
 */
class CloudAlbumNodeRefreshTask implements Runnable {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeRefreshTask(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		if (activity.pullRefreshGrid.getTag() == CloudAlbumNodeActivity.LOCK) {
			activity.pullRefreshGrid.setTag(null);
		}
		activity.pullRefreshGrid.onRefreshComplete();
	}
	
}
