package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes an object of any type as progress through taskProcessing, not as a final result. The
 * listener must not be null.
 */
class ProcessingObjectDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 任意对象进度 */
	final Object progress;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param progress
	 *            任意对象进度
	 */
	ProcessingObjectDispatch(NodeManager owner, TaskCallback listener, Object progress) {
		this.owner = owner;
		this.listener = listener;
		this.progress =  progress;
	}

	@Override
	public void run() {
		listener.taskProcessing(progress);
	}

}
