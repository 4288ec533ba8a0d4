/*
 * Handles the result of a load whose items fill AlbumNodeActivity's comment list. On success the
 * list view is made visible and the items are passed to the activity with their count under action
 * code 412876809. On failure the loading indicator is hidden and the error is shown.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class AlbumNodeLoadCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	
	AlbumNodeLoadCallback(AlbumNodeActivity albumNodeActivity) {
		activity = albumNodeActivity;
	}
	
	@Override
	public Object taskFinished(Object result) {
		CommonUtils.setVisibilityAll(View.VISIBLE, new View[] { activity.commentList });
		final ArrayList itemList = (ArrayList) result;
		activity.showCommentList();
		activity.actionPerformed(412876809, itemList, itemList.size());
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		activity.hideCommentLoading();
		String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(activity, message);
		// A retry view appears only when the panel is empty, so a failed reload keeps earlier
		// entries on screen.
		if (activity.commentPanel.getCount() == 0) {
			activity.showCommentRetry();
		}
		return null;
	}

}
