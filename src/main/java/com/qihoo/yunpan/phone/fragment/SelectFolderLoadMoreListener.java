/*
 * Requests the next page of folders when the list's last item scrolls into view, using the
 * adapter's current item count as the offset.
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.TagLogger;

class SelectFolderLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
	final SelectCategroyFolderFragment fragment;

	SelectFolderLoadMoreListener(SelectCategroyFolderFragment selectcategroyfolderfragment) {
		super();
		fragment = selectcategroyfolderfragment;
	}

	public void onLastItemVisible() {
		int i = fragment.folderAdapter.getCount();
		// With an empty adapter nothing loads; with 30 items it calls loadPage(30, false).
		if (i > 0) {
			fragment.loadMoreText.setText("\u6B63\u5728\u52A0\u8F7D...");
			fragment.folderLoader.loadPage(i, false);
			TagLogger.logTempEmpty();
		}
	}
}
