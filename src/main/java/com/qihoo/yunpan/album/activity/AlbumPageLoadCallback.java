/*
 * Puts one page of feed items into AlbumNodeActivity's pinned list and switches the activity into
 * big mode. loadType 0 replaces the adapter's items from the start, and any other value appends a
 * further page. noMoreFooterShown tracks whether bigImgFooter is attached, so it is not added
 * twice or removed when absent. Both outcomes clear loadingPage so that the next page can be
 * requested.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class AlbumPageLoadCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	/**
	 * 0 loads from the start; any other value appends.
	 */
	final int loadType;
	
	AlbumPageLoadCallback(AlbumNodeActivity albumNodeActivity, int loadT) {
		activity = albumNodeActivity;
		loadType = loadT;
	}

	@Override
	public Object taskFinished(Object result) {
		activity.pinnedRefreshView.onRefreshComplete();
		activity.bigMode = true;
		activity.setLoadState(0);
		final ArrayList pageList = (ArrayList) result;
		if (loadType == 0) {
			// A fresh load first takes down the end-of-list footer left by an earlier load.
			if (activity.noMoreFooterShown) {
				activity.pinnedListView.removeFooterView(activity.bigImgFooter);
				activity.noMoreFooterShown = false;
			}
			activity.feedAdapter.setItems(pageList, 0);
			activity.feedAdapter.setPhotos(activity.toNodes(pageList), 0);
			// An empty first page sets load state 2 and adds no footer.
			if (pageList.size() == 0) {
				activity.setLoadState(2);
			} else if (pageList.size() < 20) {
				activity.pinnedListView.removeFooterView(activity.commentFooter);
				activity.pinnedListView.addFooterView(activity.bigImgFooter, null, false);
				activity.noMoreFooterShown = true;
			}
		} else {
			activity.feedAdapter.setItems(pageList, 1);
			activity.feedAdapter.setPhotos(activity.toNodes(pageList), 1);
			activity.pinnedListView.removeFooterView(activity.commentFooter);
			// An empty appended page ends the list. A non-empty one clears the flag so that a
			// later page can still end it.
			if (pageList.size() == 0) {
				activity.pinnedListView.addFooterView(activity.bigImgFooter, null, false);
				activity.noMoreFooterShown = true;
			} else {
				activity.noMoreFooterShown = false;
			}
		}
		activity.feedAdapter.notifyDataSetChanged();
		activity.loadingPage = false;
		// Once any page arrives the expandable timeline view is hidden and the pinned feed view
		// shown.
		CommonUtils.setVisibilityAll(View.GONE, new View[] { activity.expandableRefreshView });
		CommonUtils.setVisibilityAll(View.VISIBLE, new View[] { activity.pinnedRefreshView });
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		activity.pinnedRefreshView.onRefreshComplete();
		String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(activity, message);
		if (loadType == 0) {
			if (activity.feedAdapter.getCount() == 0) {
				// Load state 3 is set only when a failed first load leaves the feed empty.
				activity.setLoadState(3);
			}
		} else {
			// A failed append is handled like the end of the list, with bigImgFooter in place of
			// commentFooter.
			activity.pinnedListView.removeFooterView(activity.commentFooter);
			activity.pinnedListView.addFooterView(activity.bigImgFooter, null, false);
			activity.noMoreFooterShown = true;
		}
		activity.loadingPage = false;
		return null;
	}

}
