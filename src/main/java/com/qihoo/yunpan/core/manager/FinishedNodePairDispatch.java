package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Packs the node id, the list and the flag into a nested Pair and sends it to the callback, so the
 * callback can match the result to its node.
 */
class FinishedNodePairDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;

	/** 文件对象 */
	final FileNode node;

	/** 文件集合 */
	final ArrayList items;

	/** 标志位 */
	final boolean flag;

	/** 回调 */
	final SimpleTaskCallback listener;

	/**
	 * 构造器
	 * 
	 * @param er1
	 *            外部类引用
	 * @param l1
	 *            文件对象
	 * @param list
	 *            文件集合
	 * @param z
	 *            标志位
	 * @param bd1
	 *            回调
	 */
	FinishedNodePairDispatch(NodeManager er1, FileNode l1, ArrayList list,
			boolean z, SimpleTaskCallback bd1) {
		this.owner = er1;
		this.node = l1;
		this.items = list;
		this.flag = z;
		this.listener = bd1;
	}

	@Override
	public void run() {
		// 构造成对对象
		Pair pair = new Pair<>(node.nid, 
				new Pair<>(items, flag));
		if (listener != null) {
			listener.taskFinished(pair);
		}
	}

}
