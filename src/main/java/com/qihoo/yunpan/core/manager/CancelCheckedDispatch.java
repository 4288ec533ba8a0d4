package com.qihoo.yunpan.core.manager;

import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

/**
 * Delivers the AccountInfo result only when the cancel token reports that it is not shut down.
 */
class CancelCheckedDispatch implements Runnable {

	/** 外部类引用 */
	final NodeManager owner;
	/** 取消标识符 */
	final CancelToken cancelCheck;
	/** 回调 */
	final SimpleTaskCallback listener;
	/** 读取结果 */
	final AccountInfo result;

	/**
	 * 构造器
	 * 
	 * @param owner
	 *            外部类引用
	 * @param cancelCheck
	 *            取消标识符
	 * @param listener
	 *            回调
	 * @param result
	 *            读取结果
	 */
	CancelCheckedDispatch(NodeManager owner, CancelToken cancelCheck,
			SimpleTaskCallback listener, AccountInfo result) {
		this.owner = owner;
		this.cancelCheck = cancelCheck;
		this.listener = listener;
		this.result = result;
	}

	@Override
	public void run() {
		// When isShutdown() returns true, the result is dropped without notice, and the callback
		// never hears about finishing or failing. The cancel token must not be null.
		if (!cancelCheck.isShutdown()) {
			listener.taskFinished(result);
		}
	}

}
