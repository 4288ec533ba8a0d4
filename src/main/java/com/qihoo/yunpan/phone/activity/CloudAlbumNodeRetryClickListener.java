/*
 * Retry button handler that reloads the folder named by the activity's static nodeId and nodeName.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class CloudAlbumNodeRetryClickListener implements View.OnClickListener {
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeRetryClickListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadFolder(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
	}
	
}
