/*
 * Adds loaded nodes to the timeline grouper, then selects every item of the group at albumIndex
 * and closes the progress dialog. A failure only closes the dialog and leaves the selection as it
 * was.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.DateGroup;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class ReplaceItemsCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	/**
	 * Index of the group to select; it is read only after addItems, so it refers to the regrouped
	 * data.
	 */
	final int albumIndex;
	
	ReplaceItemsCallback(AlbumNodeActivity albumNodeActivity, int albumIdx) {
		activity = albumNodeActivity;
		albumIndex = albumIdx;
	}

	@Override
	public Object taskFinished(Object result) {
		// Adding the nodes rebuilds the groups, so the group is fetched afterwards and then
		// selected whole.
		final ArrayList itemList = (ArrayList) result;
		activity.timelineAdapter.getGrouper().addItems(itemList);
		DateGroup albumGroup = activity.timelineAdapter.getGrouper().getGroup(albumIndex);
		albumGroup.selectAll();
		activity.timelineAdapter.notifyDataSetChanged();
		activity.setProgressDialogVisibility(false, null);
		return null;
	}
	
	@Override
	public Object taskFailed(Object result) {
		activity.setProgressDialogVisibility(false, null);
		return null;
	}

}
