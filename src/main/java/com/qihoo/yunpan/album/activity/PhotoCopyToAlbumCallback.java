/*
 * After photos are copied to an album, sets the activity's mode from 2 back to 0, shows a toast
 * with the number of photos copied and reloads the photo list.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpannew.R;

import java.util.List;

class PhotoCopyToAlbumCallback extends EmptyNodeListCallback {
	
	final PanPhotoActivity activity;
	
	PhotoCopyToAlbumCallback (PanPhotoActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(List<FileNode> photos) {
		// Any other mode is left as it is.
		if (2 == activity.mode) {
			activity.setMode(0);
		}
		
		if (this != null) {
			CommonUtils.showToast(activity, activity.getString(R.string.copy_to_album_suc, photos.size()));
			activity.loadPhotos(true);
		}
	}

	@Override
	public void onFailure() {
	}
}
