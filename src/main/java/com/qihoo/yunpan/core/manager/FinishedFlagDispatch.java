package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Reports the stored boolean as the result, whether it is true or false. A null listener is
 * skipped without error.
 */
class FinishedFlagDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 是否成功 */
	final boolean success;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 * @param z
	 *            是否成功
	 */
	FinishedFlagDispatch(NodeManager er1, SimpleTaskCallback bd1, boolean z) {
		this.owner = er1;
		this.listener = bd1;
		this.success = z;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.taskFinished(success);
		}
	}

}
