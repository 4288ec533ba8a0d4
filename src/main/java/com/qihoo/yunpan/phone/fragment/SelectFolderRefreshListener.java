package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.util.TagLogger;

/**
 * Pull-to-refresh hook for the folder picker that reloads the folder list from the start.
 */
class SelectFolderRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener {
	final SelectCategroyFolderFragment fragment;

	SelectFolderRefreshListener(SelectCategroyFolderFragment selectcategroyfolderfragment) {
		super();
		fragment = selectcategroyfolderfragment;
	}

	public void onRefresh() {
		fragment.folderLoader.refresh(false);
		TagLogger.logTempEmpty();
	}
}
