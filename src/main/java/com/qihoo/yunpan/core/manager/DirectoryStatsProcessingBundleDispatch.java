/*
 * Captures a TaskCallback and a Bundle, so an intermediate progress report can be delivered later
 * on whichever thread calls run().
 */
package com.qihoo.yunpan.core.manager;

import android.os.Bundle;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes the Bundle to the callback as progress through taskProcessing. The Bundle is not copied,
 * and the listener must not be null.
 */
class DirectoryStatsProcessingBundleDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 通用数据包 */
	final Bundle bundle;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param bundle
	 *            通用数据包
	 */
	DirectoryStatsProcessingBundleDispatch(NodeManager owner, TaskCallback listener, Bundle bundle) {
		this.owner = owner;
		this.listener = listener;
		this.bundle = bundle;
	}

	@Override
	public void run() {
		// Only taskProcessing is called, and a repeated run() sends the same Bundle again.
		listener.taskProcessing(bundle);
	}

}
