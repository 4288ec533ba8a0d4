/*
 * Carries one named action from dispatchAsync to a pool thread. There, execute calls the manager's
 * onAction unless the manager is shut down, and turns an ApiException into dispatch 65994753 with
 * the exception, name and arguments.
 */
package com.qihoo.yunpan.core.manager.util;

import com.qihoo.yunpan.core.manager.concurrent.ArgsRunnable;
import com.qihoo.yunpan.core.util.ApiException;

public class ActionRunnable extends ArgsRunnable {
	
	final BackgroundActionManager manager;
	private final String actionName;
	
	public ActionRunnable(BackgroundActionManager manager, String actionName, Object... parameters) {
	    super(parameters);
		this.manager = manager;
		this.actionName = actionName;
	}
	
	@Override
	public void execute(Object[] args) {
	    if (manager.isShutdown()) {
            return;
        }

        try {
            manager.onAction(actionName, args);
        } catch (ApiException e) {
            manager.dispatch(65994753, e, actionName, args);
        }
	}
}
