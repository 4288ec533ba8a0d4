/*
 * Writes a count into shareAlbumTab's label with the album_share_count string. The count is the
 * size of the returned list on success or 0 on failure, and nothing changes once the activity is
 * finishing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class ShareCountUpdateCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	ShareCountUpdateCallback(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		if (!activity.isFinishing()) {
			updateShareCount(((ArrayList) result).size());
		}
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		if (!activity.isFinishing()) {
			updateShareCount(0);
		}
		return null;
	}
	
	private void updateShareCount(int shareCount) {
		activity.shareAlbumTab.setText(activity.getString(R.string.album_share_count, shareCount));
	}
	
}
