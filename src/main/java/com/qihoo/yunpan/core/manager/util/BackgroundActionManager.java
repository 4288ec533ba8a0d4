package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.concurrent.ThreadPoolManager;

public abstract class BackgroundActionManager extends MainThreadDispatcher {

	protected ThreadPoolManager executor;
	
	public BackgroundActionManager() {
		this.executor = ThreadPoolManager.getInstance();
	}
	
	/**
	 * The action is queued only while isShutdown() is false, that is, while the manager is not
	 * destroyed.
	 */
	public void dispatchAsync(String queueName, String action, Object... parameters) {
		if(!isShutdown()) {
            executor.execute(queueName, new ActionRunnable(this, action, parameters));
		}
	}

	protected abstract void onAction(String action, Object... parameters);
	
    @Override
    public void release() {
        super.release();
        executor = null;
    }
	
}
