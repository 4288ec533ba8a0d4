package com.qihoo.yunpan.album.activity;

import android.view.View;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class AlbumPageLoadCallback implements SimpleTaskCallback {

	final AlbumNodeActivity activity;
	/**
	 * 0 means a first-page load that replaces the current data; any other value appends a further
	 * page.
	 */
	final int loadType;
	
	AlbumPageLoadCallback(AlbumNodeActivity albumNodeActivity, int loadT) {
		activity = albumNodeActivity;
		loadType = loadT;
	}

	@Override
	public Object taskFinished(Object result) {
		activity.pageRefreshView.k();
		activity.pageLoaded = true;
		activity.setPageState(0);
		final ArrayList pageList = (ArrayList) result;
		// Replacing the first page removes any earlier no-more footer, so the footer state matches
		// the new data.
		if (loadType == 0) {
			if (activity.noMoreFooterShown) {
				activity.pageListView.removeFooterView(activity.noMoreFooter);
				activity.noMoreFooterShown = false;
			}
			activity.pageAdapter.setRawData(pageList, 0);
			activity.pageAdapter.setItems(activity.toAdapterItems(pageList), 0);
			// An empty first page shows state 2. A page shorter than 20, the page size used by
			// RefreshAlbumListener, means no further pages, so the no-more footer replaces the
			// loading footer.
			if (pageList.size() == 0) {
				activity.setPageState(2);
			} else if (pageList.size() < 20) {
				activity.pageListView.removeFooterView(activity.loadingFooter);
				activity.pageListView.addFooterView(activity.noMoreFooter, null, false);
				activity.noMoreFooterShown = true;
			}
		} else {
			activity.pageAdapter.setRawData(pageList, 1);
			activity.pageAdapter.setItems(activity.toAdapterItems(pageList), 1);
			activity.pageListView.removeFooterView(activity.loadingFooter);
			// An empty appended page marks the end of the list. A non-empty page clears the flag
			// so paging can continue.
			if (pageList.size() == 0) {
				activity.pageListView.addFooterView(activity.noMoreFooter, null, false);
				activity.noMoreFooterShown = true;
			} else {
				activity.noMoreFooterShown = false;
			}
		}
		activity.pageAdapter.setLoadingState(false);
		activity.pageAdapter.notifyDataSetChanged();
		// Reset on both success and failure, so another page load can start.
		activity.pageLoading = false;
		CommonUtils.setVisibilityAll(View.GONE, new View[] { activity.nodeRefreshView });
		CommonUtils.setVisibilityAll(View.VISIBLE, new View[] { activity.pageRefreshView });
		return null;
	}

	@Override
	public Object taskFailed(Object result) {
		activity.pageRefreshView.k();
		String message = GlobalManager.getInstance().getAlbumManager().getErrorMessage(result);
		CommonUtils.showToast(activity, message);
		if (loadType == 0) {
			// A failed first-page load shows error state 3 only when there is no content to keep
			// on screen.
			if (activity.pageAdapter.getCount() == 0) {
				activity.setPageState(3);
			}
		} else {
			// A failed append shows the no-more footer, which stops further paging attempts.
			activity.pageListView.removeFooterView(activity.loadingFooter);
			activity.pageListView.addFooterView(activity.noMoreFooter, null, false);
			activity.noMoreFooterShown = true;
		}
		activity.pageLoading = false;
		return null;
	}

}
