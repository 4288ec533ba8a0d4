/*
 * Sets the photo activity's mode to 0 once a node operation succeeds; on failure the mode stays
 * the same, because onFailure does nothing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class PhotoReloadCallback extends EmptyNodeListCallback {

	final PanPhotoActivity activity;

	PhotoReloadCallback(PanPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<FileNode> nodes) {
		activity.setMode(0);
	}

	@Override
	public void onFailure() {
		
	}
}
