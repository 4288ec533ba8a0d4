/*
 * Reports a fixed true outcome to a callback when run, carrying no other result data.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FinishedTrueDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 */
	FinishedTrueDispatch(NodeManager owner, SimpleTaskCallback listener) {
		this.owner = owner;
		this.listener = listener;
	}

	@Override
	public void run() {
		// A null listener makes the whole run a no-op.
		if (listener != null) {
			listener.taskFinished(true);
		}
	}

}
