/*
 * Captures a SimpleTaskCallback and a general Exception, not only an ApiException, so any caught
 * failure can be reported later from the thread that runs this.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes any Exception to the callback's failure method. Unlike the variants that check for null,
 * a null listener throws here.
 */
class NotifyErrorFailedExceptionDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 派发的异常 */
	final Exception error;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param e
	 *            派发的异常
	 */
	NotifyErrorFailedExceptionDispatch(NodeManager owner, SimpleTaskCallback listener,
			Exception e) {
		this.owner = owner;
		this.listener = listener;
		// The error is stored as Exception, so checked and runtime exceptions alike can be passed.
		this.error = e;
	}

	@Override
	public void run() {
		listener.taskFailed(error);
	}

}
