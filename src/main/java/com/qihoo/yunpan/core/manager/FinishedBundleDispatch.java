package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the Bundle to the callback as the final result through taskFinished. The listener must
 * not be null.
 */
class FinishedBundleDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 通用数据包 */
	final Bundle bundle;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bc1
	 *            回调
	 * @param bundle
	 *            通用数据包
	 */
	FinishedBundleDispatch(NodeManager er1, TaskCallback bc1, Bundle bundle) {
		this.owner = er1;
		this.listener = bc1;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		listener.taskFinished(bundle);
	}

}
