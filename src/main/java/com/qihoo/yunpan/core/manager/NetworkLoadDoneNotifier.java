/*
 * Hands a loaded list to a callback, then writes a temporary log tag marking the network load as
 * done.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TagLogger;

import java.util.ArrayList;

class NetworkLoadDoneNotifier implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 文件列表 */
	final ArrayList items;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param list
	 *            文件列表
	 */
	NetworkLoadDoneNotifier(NodeManager owner, SimpleTaskCallback listener,
			ArrayList list) {
		this.owner = owner;
		this.listener = listener;
		this.items = list;
	}

	@Override
	public void run() {
		// The tag is logged only after taskFinished returns, and a null listener throws before the
		// tag is written.
		listener.taskFinished(items);
		TagLogger.logTemp("network-load");
	}

}
