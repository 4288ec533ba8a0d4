package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.TaskCallback;

/**
 * Passes a Pair to the TaskCallback as the final result. The listener must not be null.
 */
class FinishedPairProgressDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final TaskCallback listener;
	/** 成对对象 */
	final Pair pair;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param listener
	 *            回调
	 * @param pair
	 *            成对结果
	 */
	FinishedPairProgressDispatch(NodeManager owner, TaskCallback listener, Pair pair) {
		this.owner = owner;
		this.listener = listener;
		this.pair = pair;
	}

	@Override
	public void run() {
		listener.taskFinished(pair);
	}

}
