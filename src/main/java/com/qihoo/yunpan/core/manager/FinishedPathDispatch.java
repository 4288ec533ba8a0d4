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
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param path
	 *            路径
	 */
	FinishedPathDispatch(NodeManager owner, SimpleTaskCallback listener, String path) {
		this.owner = owner;
		this.listener = listener;
		this.path = path;
	}

	@Override
	public void run() {
		listener.taskFinished(path);
	}

}
