/*
 * When a node-list operation succeeds, returns the activity to mode 0, and reloads the current
 * folder only when the stored position is 3; for example, position 1 just switches mode.
 */
package com.qihoo.yunpan.phone.activity;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

class CloudAlbumNodeRefreshCallback extends EmptyNodeListCallback {
	
	final CloudAlbumNodeActivity activity;
	
	final int position;
	
	CloudAlbumNodeRefreshCallback(CloudAlbumNodeActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onSuccess(List<FileNode> fileNodes) {
		activity.switchMode(0);
		if(position == 3) {
			activity.loadFolder(CloudAlbumNodeActivity.nodeId, CloudAlbumNodeActivity.nodeName);
		}
	}
	
}
