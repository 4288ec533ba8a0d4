/*
 * Defers a failure report to a TaskCallback: the listener and the ApiException are stored and
 * handed over on whichever thread later runs this Runnable.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the ApiException to the failure method of a TaskCallback. The listener must not be null,
 * because run() calls it without a check.
 */
class MoveFailedProgressDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 异常 */
	final ApiException error;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param error
	 *            异常
	 */
	MoveFailedProgressDispatch(NodeManager owner, TaskCallback listener,
			ApiException error) {
		this.owner = owner;
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		// Nothing is cleared after the call, so running this twice reports the same error twice.
		listener.taskFailed(error);
	}

}
