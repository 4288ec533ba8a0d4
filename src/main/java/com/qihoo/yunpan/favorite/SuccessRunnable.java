/*
 * Posted by FavoriteManager.notifySuccess. When run, it passes the stored result, which may be
 * null, to the callback's taskFinished.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class SuccessRunnable implements Runnable {
	final FavoriteManager	manager;
	final SimpleTaskCallback	callback;
	final Object	result;

	SuccessRunnable(FavoriteManager manager, SimpleTaskCallback callback,
			Object result) {
		this.manager = manager;
		this.callback = callback;
		this.result = result;
	}

	@Override
	public void run() {
		callback.taskFinished(result);
	}
}
