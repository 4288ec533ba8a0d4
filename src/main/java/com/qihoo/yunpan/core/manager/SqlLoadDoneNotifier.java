/*
 * Hands a list read from the local database to a callback, then writes a temporary log tag for the
 * SQL load.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TagLogger;

import java.util.ArrayList;

class SqlLoadDoneNotifier implements Runnable {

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
	SqlLoadDoneNotifier(NodeManager owner, SimpleTaskCallback listener,
			ArrayList list) {
		this.owner = owner;
		this.listener = listener;
		this.items = list;
	}

	@Override
	public void run() {
		// The list goes to the callback as it is, and the tag is only written if taskFinished
		// returns without throwing.
		listener.taskFinished(items);
		TagLogger.logTemp("sql-load");
	}

}
