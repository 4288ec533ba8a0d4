/*
 * Handles the pull-to-refresh gesture on the folder list by asking the fragment's folder loader to
 * reload with refresh(false).
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.TagLogger;

class SelectFolderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
	final SelectCategroyFolderFragment fragment;

	SelectFolderRefreshListener(SelectCategroyFolderFragment selectcategroyfolderfragment) {
		super();
		fragment = selectcategroyfolderfragment;
	}

	/**
	 * The refreshView argument is not read; the reload always goes through the fragment's loader.
	 */
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		fragment.folderLoader.refresh(false);
		TagLogger.logTempEmpty();
	}
}
