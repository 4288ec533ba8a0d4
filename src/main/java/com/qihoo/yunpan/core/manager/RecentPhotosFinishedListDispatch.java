/*
 * Captures a result list and its SimpleTaskCallback, so a finished task can be reported on
 * whichever thread later runs this.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Passes the stored result list to the callback's finish method. The list is not copied, and the
 * listener must not be null.
 */
class RecentPhotosFinishedListDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 结果列表 */
	final ArrayList items;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param list
	 *            结果列表
	 */
	RecentPhotosFinishedListDispatch(NodeManager owner, SimpleTaskCallback listener,
			ArrayList list) {
		this.owner = owner;
		this.listener = listener;
		this.items = list;
	}

	@Override
	public void run() {
		// An empty list is handed over like any other list, and a null list reaches the listener
		// as null.
		listener.taskFinished(items);
	}

}
