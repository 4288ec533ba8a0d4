package com.qihoo.yunpan.core.manager;

import android.util.Pair;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

/**
 * Passes a Pair result to the callback unchanged. The callback must know the types of both halves,
 * and the listener must not be null.
 */
class FinishedPairDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 回调 */
	final SimpleTaskCallback listener;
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
	FinishedPairDispatch(NodeManager owner, SimpleTaskCallback listener,
			Pair pair) {
		this.owner = owner;
		this.listener = listener;
		this.pair = pair;
	}

	@Override
	public void run() {
		listener.taskFinished(pair);
	}

}
