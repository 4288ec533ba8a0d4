/*
 * Passes a stored SearchResult to a callback's taskFinished when run, and does nothing if no
 * callback was given.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api2.SearchResult;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FinishedSyncResultDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 结果 */
	final SearchResult syncResult;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param syncResult
	 *            结果
	 */
	FinishedSyncResultDispatch(NodeManager owner, SimpleTaskCallback listener, SearchResult syncResult) {
		this.owner = owner;
		this.listener = listener;
		this.syncResult = syncResult;
	}

	@Override
	public void run() {
		// With a null listener the result is dropped without notice; the result itself may be null
		// and is passed on unchanged.
		if (listener != null) {
			listener.taskFinished(syncResult);
		}
	}

}
