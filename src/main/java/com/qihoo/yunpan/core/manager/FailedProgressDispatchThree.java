package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the ApiException to the failure method of a TaskCallback. The listener must not be null,
 * because run() calls it without a check.
 */
class FailedProgressDispatchThree implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 异常 */
	final ApiException error;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bc1
	 *            回调
	 * @param ag1
	 *            异常
	 */
	FailedProgressDispatchThree(NodeManager er1, TaskCallback bc1,
			ApiException ag1) {
		this.owner = er1;
		this.listener = bc1;
		this.error = ag1;
	}

	@Override
	public void run() {
		listener.taskFailed(error);
	}

}
