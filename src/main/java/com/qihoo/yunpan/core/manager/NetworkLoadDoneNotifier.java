package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TagLogger;

import java.util.ArrayList;

/**
 * Hands the list loaded over the network to the callback, then logs the "network-load" tag. The
 * list is passed by reference, not copied.
 */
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
	 * @param er1
	 *            外部类引用
	 * @param bd1
	 *            回调
	 * @param list
	 *            文件列表
	 */
	NetworkLoadDoneNotifier(NodeManager er1, SimpleTaskCallback bd1,
			ArrayList list) {
		this.owner = er1;
		this.listener = bd1;
		this.items = list;
	}

	@Override
	public void run() {
		// There is no null check on the listener, so a null callback throws here and the tag is
		// never logged.
		listener.taskFinished(items);
		TagLogger.logTemp("network-load");
	}

}
