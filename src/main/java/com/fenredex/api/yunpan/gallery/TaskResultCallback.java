/*
 * Handles the result of the recent-photos request sent after a delete. On success it refreshes
 * from the server without forcing; on failure it forces the refresh. Both run only while the
 * fragment is still added.
 */
package com.fenredex.api.yunpan.gallery;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class TaskResultCallback implements SimpleTaskCallback {
	final QueryCallback queryCallback;
	TaskResultCallback(QueryCallback queryCallback) {
		this.queryCallback = queryCallback;
	}
	@Override
	public Object taskFinished(Object result) {
		if (queryCallback.fragment.isAdded()) {
			queryCallback.fragment.refreshFromServer(false, true);
		}
		return null;
	}

	@Override
	public Object taskFailed(Object arg) {
		if (queryCallback.fragment.isAdded()) {
			queryCallback.fragment.refreshFromServer(true, true);
		}
		return null;
	}
}
