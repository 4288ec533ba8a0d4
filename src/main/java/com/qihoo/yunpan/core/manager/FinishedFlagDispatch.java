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
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param success
	 *            是否成功
	 */
	FinishedFlagDispatch(NodeManager owner, SimpleTaskCallback listener, boolean success) {
		this.owner = owner;
		this.listener = listener;
		this.success = success;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.taskFinished(success);
		}
	}

}
