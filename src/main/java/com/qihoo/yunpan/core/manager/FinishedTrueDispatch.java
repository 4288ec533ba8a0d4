package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Always reports true as the result. A null listener is skipped quietly.
 */
class FinishedTrueDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 */
	FinishedTrueDispatch(NodeManager er1, SimpleTaskCallback bd1) {
		this.owner = er1;
		this.listener = bd1;
	}

	@Override
	public void run() {
		// Skipping a null listener lets callers pass no callback at all without causing a crash.
		if (listener != null) {
			listener.taskFinished(true);
		}
	}

}
