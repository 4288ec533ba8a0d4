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
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param list
	 *            结果列表
	 */
	FinishedProgressListDispatch(NodeManager owner, TaskCallback listener,
			ArrayList list) {
		this.owner = owner;
		this.listener = listener;
		this.items = list;
	}

	@Override
	public void run() {
		listener.taskFinished(items);
	}

}
