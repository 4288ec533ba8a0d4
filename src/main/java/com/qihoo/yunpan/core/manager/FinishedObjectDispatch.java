package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes an object of any type as the result. The callback has to cast it to the type it expects,
 * and the listener must not be null.
 */
class FinishedObjectDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 任意对象结果 */
	final Object result;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 * @param o
	 *            任意对象结果
	 */
	FinishedObjectDispatch(NodeManager er1, SimpleTaskCallback bd1, Object o) {
		this.owner = er1;
		this.listener = bd1;
		this.result = o;
	}

	@Override
	public void run() {
		listener.taskFinished(result);
	}

}
