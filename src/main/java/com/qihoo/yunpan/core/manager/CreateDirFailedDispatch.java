/*
 * Wraps one failed result as a Runnable, pairing a SimpleTaskCallback with the ApiException to
 * report, so delivery happens on the thread that runs it.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes the stored ApiException to the callback's failure method. The listener must not be null,
 * because run() calls it without a check.
 */
class CreateDirFailedDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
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
	CreateDirFailedDispatch(NodeManager owner, SimpleTaskCallback listener,
			ApiException error) {
		this.owner = owner;
		this.listener = listener;
		this.error = error;
	}

	@Override
	public void run() {
		// Each run() delivers the same error, because the object keeps no record of having been
		// run.
		listener.taskFailed(error);
	}

}
