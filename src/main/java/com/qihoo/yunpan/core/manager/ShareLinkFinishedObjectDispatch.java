/*
 * Defers a success report whose result can be any object, delivering it to a SimpleTaskCallback on
 * whichever thread runs this.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes an object of any type to the callback as the result. The callback has to cast it to the
 * type it expects, and the listener must not be null.
 */
class ShareLinkFinishedObjectDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 任意对象结果 */
	final Object result;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param result
	 *            任意对象结果
	 */
	ShareLinkFinishedObjectDispatch(NodeManager owner, SimpleTaskCallback listener, Object result) {
		this.owner = owner;
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		// A null result is passed through unchanged, so the listener must handle null as well as
		// an unexpected type.
		listener.taskFinished(result);
	}

}
