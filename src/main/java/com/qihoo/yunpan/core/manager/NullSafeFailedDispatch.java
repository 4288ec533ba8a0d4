package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Works like the other failure dispatchers, except that a null listener is skipped instead of
 * causing a NullPointerException.
 */
class NullSafeFailedDispatch implements Runnable {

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
	NullSafeFailedDispatch(NodeManager er1, SimpleTaskCallback bd1,
			ApiException ag1) {
		this.owner = er1;
		this.listener = bd1;
		this.error = ag1;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.taskFailed(error);
		}
	}

}
