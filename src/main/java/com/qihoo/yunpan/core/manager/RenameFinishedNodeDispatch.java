/*
 * Defers a success report that carries one FileNode: the node and its SimpleTaskCallback are
 * captured now and delivered on whichever thread runs this.
 */
package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes a single FileNode to the callback's finish method. The node is passed by reference, and
 * the listener must not be null.
 */
class RenameFinishedNodeDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 文件对象 */
	final FileNode node;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param node
	 *            文件对象
	 */
	RenameFinishedNodeDispatch(NodeManager owner, SimpleTaskCallback listener,
			FileNode node) {
		this.owner = owner;
		this.listener = listener;
		this.node = node;
	}

	@Override
	public void run() {
		// A null node is passed on as null, and the listener receives it as the taskFinished
		// result.
		listener.taskFinished(node);
	}

}
