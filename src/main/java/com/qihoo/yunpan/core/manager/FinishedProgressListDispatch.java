package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

import java.util.ArrayList;

/**
 * Passes the list to the TaskCallback as the final result. The list is not copied, and the
 * listener must not be null.
 */
class FinishedProgressListDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 结果列表 */
	final ArrayList items;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bc1
	 *            回调
	 * @param list
	 *            结果列表
	 */
	FinishedProgressListDispatch(NodeManager er1, TaskCallback bc1,
			ArrayList list) {
		this.owner = er1;
		this.listener = bc1;
		this.items = list;
	}

	@Override
	public void run() {
		listener.taskFinished(items);
	}

}
