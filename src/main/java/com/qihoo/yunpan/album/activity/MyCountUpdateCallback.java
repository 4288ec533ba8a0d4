/*
 * Writes a count into selfAlbumTab's label with the album_my_count string. The count is the size
 * of the returned list on success or 0 on failure, and nothing changes once the activity is
 * finishing.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class MyCountUpdateCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	MyCountUpdateCallback(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object taskFinished(Object result) {
		if (!activity.isFinishing()) {
			updateMyCount(((ArrayList) result).size());
		}
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		if (!activity.isFinishing()) {
			updateMyCount(0);
		}
		return null;
	}
	
	private void updateMyCount(int myCount) {
		activity.selfAlbumTab.setText(activity.getString(R.string.album_my_count, myCount));
	}
	
}
