/*
 * Applies the result of an album list load to PanAlbumListFragment: it clears the fragment's
 * loading flag, ends the pull-to-refresh, picks a view state from whether any albums exist, then
 * replaces or appends the adapter's albums and refreshes the count label. The constructor sets
 * hasLoaded, so the flag stays true from creation until taskFinished or taskFailed runs on an
 * attached fragment.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class AlbumListLoadCallback implements SimpleTaskCallback {

	final PanAlbumListFragment fragment;
	private boolean append = false;
	private boolean cacheOnly = true;

	public AlbumListLoadCallback(PanAlbumListFragment fragment, boolean append, boolean cacheOnly) {
		this.fragment = fragment;
		this.append = append;
		this.cacheOnly = cacheOnly;
		this.fragment.hasLoaded = true;
	}

	@Override
	public Object taskFinished(Object obj) {

		if (fragment.isAdded()) {

			fragment.hasLoaded = false;
			fragment.pullToRefreshListView.onRefreshComplete();
			ArrayList<CategorizedNode> result = (ArrayList<CategorizedNode>) obj;

			if (result != null) {
				// An empty result counts as an empty list when it replaces the list, or when it is
				// appended to an adapter that holds no albums; the state chosen then depends on
				// whether only the cache was read.
				if (result.isEmpty() && (!append || fragment.albumAdapter.getAlbumCount() == 0)) {
					if (!cacheOnly) {
						fragment.showState(1);
					} else {
						fragment.showState(0);
					}
				} else {
					fragment.showState(3);
				}

				if (append) {
					fragment.albumAdapter.appendAlbums(result);
				} else {
					fragment.albumAdapter.setAlbums(result);
					if (!cacheOnly) {
						// Only a full, non-append load that did not come from the cache alone is
						// written to the cloud album database.
						GlobalManager.getInstance().getNodeManager().requestInsertCloudAlbumDb(result);
					}
				}

				if (fragment.fileCountView != null) {
					if (fragment.albumAdapter.getAlbumCount() > 0) {
						fragment.fileCountView.setText(String.format(fragment.getString(R.string.pan_album_count),
							fragment.albumAdapter.getAlbumCount()));
					} else {
						fragment.fileCountView.setText("");
					}
				}
			}

		}

		return null;
	}

	@Override
	public Object taskFailed(Object obj) {
		if (fragment.isAdded()) {
			fragment.hasLoaded = false;
			fragment.pullToRefreshListView.onRefreshComplete();
			if (fragment.albumAdapter.getCount() == 0) {
				fragment.showState(2);
			}
			String errorMsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(obj);
			CommonUtils.showToast(fragment.getActivity(), errorMsg);
		}
		return null;
	}

}
