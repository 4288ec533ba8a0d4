package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes a path string to the callback as the result. A null path is passed through unchanged, but
 * the listener must not be null.
 */
class FinishedPathDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 路径 */
	final String path;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 * @param s1
	 *            路径
	 */
	FinishedPathDispatch(NodeManager er1, SimpleTaskCallback bd1, String s1) {
		this.owner = er1;
		this.listener = bd1;
		this.path = s1;
	}

	@Override
	public void run() {
		listener.taskFinished(path);
	}

}
