package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the stored ApiException to the callback's failure method. The listener must not be null,
 * because run() calls it without a check.
 */
class FailedDispatchTen implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 异常 */
	final ApiException error;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 * @param ag1
	 *            异常
	 */
	FailedDispatchTen(NodeManager er1, SimpleTaskCallback bd1, ApiException ag1) {
		this.owner = er1;
		this.listener = bd1;
		this.error = ag1;
	}

	@Override
	public void run() {
		listener.taskFailed(error);
	}

}
