/*
 * Defers a refresh result until run(), when the captured values are combined and handed to a
 * callback that may be absent.
 */
package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

/**
 * Packs the node id, the list and the flag into a nested Pair and sends it to the callback.
 */
class RefreshChildrenFinishedNodePairDispatch implements Runnable {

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
	 * @param owner
	 *            外部类引用
	 * @param node
	 *            文件对象
	 * @param list
	 *            文件集合
	 * @param flag
	 *            标志位
	 * @param listener
	 *            回调
	 */
	RefreshChildrenFinishedNodePairDispatch(NodeManager owner, FileNode node, ArrayList list,
			boolean flag, SimpleTaskCallback listener) {
		this.owner = owner;
		this.node = node;
		this.items = list;
		this.flag = flag;
		this.listener = listener;
	}

	@Override
	public void run() {
		// 构造成对对象
		Pair pair = new Pair<>(node.nid, 
				new Pair<>(items, flag));
		// The Pair is built before this check, so a null node throws NullPointerException even
		// when the listener is null.
		if (listener != null) {
			// For nid 7, a list and true, the listener gets Pair(7, Pair(list, true)) and reads
			// first, second.first and second.second.
			listener.taskFinished(pair);
		}
	}

}
