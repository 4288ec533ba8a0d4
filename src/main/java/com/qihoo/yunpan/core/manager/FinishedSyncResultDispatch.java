package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.api2.SearchResult;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes a SearchResult to the callback's finish method. The result may be null, and a null
 * listener is skipped without error.
 */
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
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 * @param cu1
	 *            结果
	 */
	FinishedSyncResultDispatch(NodeManager er1, SimpleTaskCallback bd1, SearchResult cu1) {
		this.owner = er1;
		this.listener = bd1;
		this.syncResult = cu1;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.taskFinished(syncResult);
		}
	}

}
