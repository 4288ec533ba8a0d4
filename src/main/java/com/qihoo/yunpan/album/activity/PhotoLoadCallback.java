/*
 * Once photos are processed, and unless the activity is finishing, removes them from the adapter,
 * sends the album manager event 275251201 and sets the mode to 0.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class PhotoLoadCallback extends EmptyNodeListCallback {
	
	final PanPhotoActivity activity;
	
	PhotoLoadCallback(PanPhotoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(List<FileNode> nodes) {
		if (!activity.isFinishing()) {
			activity.manager.getAlbumManager().dispatch(275251201, new Object[0]);
			activity.adapter.removeNodes(nodes);
			activity.setMode(0);
		}
	}

	@Override
	public void onCancel(List<FileNode> photosToShow) {
		// A cancel with some photos already done is treated as a success for those; otherwise only
		// the mode is reset.
		if (photosToShow.size() > 0) {
			onSuccess(photosToShow);
		} else {
			activity.setMode(0);
		}
	}

	@Override
	public void onFailure() {
		activity.setMode(0);
	}
	

}
