/*
 * Posted by FavoriteManager.notifyFailure through its handler. When run, it passes the stored
 * error to the callback's taskFailed on the thread the handler delivers to.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class FailureRunnable implements Runnable {
	final FavoriteManager	manager;
	final SimpleTaskCallback	callback;
	final ApiException	error;

	FailureRunnable(FavoriteManager manager, SimpleTaskCallback callback,
			ApiException error) {
		this.manager = manager;
		this.callback = callback;
		this.error = error;
	}

	@Override
	public void run() {
		callback.taskFailed(error);
	}
}
