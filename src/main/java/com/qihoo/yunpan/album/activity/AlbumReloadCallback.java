/*
 * Reloads AlbumNodeActivity's nodes with loadNodes(false) after a node-list request succeeds; a
 * failure does nothing and leaves the current view as it is.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class AlbumReloadCallback extends EmptyNodeListCallback {

	final AlbumNodeActivity activity;
	
	AlbumReloadCallback(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public void onSuccess(List<FileNode> response) {
        activity.loadNodes(false);
	}
	
	@Override
	public void onFailure() {
		
	}

}
