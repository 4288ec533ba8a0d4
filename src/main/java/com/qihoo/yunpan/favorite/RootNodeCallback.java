/*
 * Continuation for FavoriteManager.loadRootNode after the root folder's children are requested. On
 * finish, it resolves the browser path again with the same resolver and reports the node as
 * success, even if it is still null. On failure, it forwards the error to the outer callback.
 */
package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

class RootNodeCallback implements SimpleTaskCallback {
	final FavoriteManager manager;
	final PathResolver pathResolver;
	final SimpleTaskCallback outerCallback;

	RootNodeCallback(FavoriteManager manager, PathResolver pathResolver, SimpleTaskCallback outCallback){
		this.manager = manager;
		this.pathResolver = pathResolver;
		this.outerCallback = outCallback;
	}

	@Override
	public Object taskFinished(Object arguments) {
		FileNode result = pathResolver.resolvePath(manager.browserRootPath);
		manager.notifySuccess(outerCallback, result);
		return null;
	}

	@Override
	public Object taskFailed(Object arguments) {
		// The argument must be an ApiException; anything else throws ClassCastException here.
		ApiException error = (ApiException)arguments;
		manager.notifyFailure(outerCallback, error);
		return null;
	}
}
