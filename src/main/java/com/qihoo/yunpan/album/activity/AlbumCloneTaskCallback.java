/*
 * Handles the end of an album clone task for AlbumNodeActivity. Both outcomes close the progress
 * dialog with the activity's clone dismiss listener, then either report success or show the album
 * manager's error text, and neither does anything once the activity is finishing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

class AlbumCloneTaskCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	
	AlbumCloneTaskCallback(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}

	@Override
	public Object taskFinished(Object result) {
		if (!activity.isFinishing()) {
			activity.setProgressDialogVisibility(false, activity.cloneDismissListener);
			// Dispatches action code 275251201 with no arguments; the success toast appears only
			// when a non-null AlbumInfo came back.
			activity.globalManager.getAlbumManager().dispatch(275251201, new Object[0]);
			AlbumInfo newAlbum = (AlbumInfo) result;
			if (newAlbum != null) {
				CommonUtils.showToastRes(activity, R.string.album_clone_message);
			}
		}
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		if (!activity.isFinishing()) {
			activity.setProgressDialogVisibility(false, activity.cloneDismissListener);
			String message = activity.globalManager.getAlbumManager().getErrorMessage(result);
			CommonUtils.showToast(activity, message);
		}
		return null;
	}

}
