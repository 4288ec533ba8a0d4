/*
 * Node-list callback that, on success, switches the activity back to mode 0 and ignores the
 * returned nodes; on failure it keeps the base behaviour and logs a debug line.
 */
package com.qihoo.yunpan.phone.activity;

import java.util.List;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

class CloudAlbumNodeLoadCallback extends EmptyNodeListCallback {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeLoadCallback(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<FileNode> e) {
		activity.switchMode(0);		
	}
	
	@Override
	public void onFailure() {
		super.onFailure();
		Logger.debug("CloudAlbumNodeActivity", "onFailure: ");
	}
	
}
