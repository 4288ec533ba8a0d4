/*
 * Runs favorite-related cloud requests and local queries off the calling thread and reports the
 * results through callbacks. Each public request method packs an action name and its arguments
 * into an ActionRunnable on a cached pool registered under threadName. onAction unpacks them by
 * name and calls the matching private loader. Every loader ends in notifySuccess or notifyFailure,
 * which post SuccessRunnable or FailureRunnable to the handler unless the manager is shut down.
 * shutdown stops the pool, and release clears threadName and globalContext, so requests made after
 * release would find both null.
 */
package com.qihoo.yunpan.favorite;

import android.app.Application;
import android.database.Cursor;

import com.qihoo.yunpan.core.api2.CloudSyncHelper;
import com.qihoo.yunpan.core.beans.ApiResponse;
import com.qihoo.yunpan.core.beans.ExtendedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.ConvertedCursor;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.WrappedCursor;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.job.DateLabelCursorConverter;
import com.qihoo.yunpan.core.manager.util.ActionRunnable;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class FavoriteManager extends BackgroundActionManager {
	private static final String LOG_TAG = "FavoriteManager";

	/**
	 * Supplies the user, the database and the business manager to every loader. Cleared by
	 * release.
	 */
	private AppComponents globalContext;

	/**
	 * Name of the pool registered in the constructor. Every request method executes on it.
	 */
	private String threadName;
	
	/**
	 * Type codes passed to loadBrowserFavorites. Only TYPE_TEXT_INC and TYPE_IMAGE select a
	 * category filter there; the other codes query with a null filter.
	 */
	public static final int TYPE_TEXT = 1;
	public static final int TYPE_TEXT_INC = 2;
	public static final int TYPE_BROWSER = 3;
	public static final int TYPE_IMAGE = 4;
	public static final int TYPE_REWARD = 5;
	
	/**
	 * Built as separator, localized folder name, separator. For example, a name "Web" gives
	 * "/Web/" on Android. It is resolved against the local node table to find the browser root.
	 */
	final String browserRootPath;
	
	public FavoriteManager(Application applicationContext, AppComponents globalManagerContext){
		globalContext = globalManagerContext;
		// The timestamp from FORMAT_SECOND keeps the pool names of managers created in different
		// seconds apart. This local shadows the field until it is stored below.
		String threadName = "pool-worker-high-priority-" + CommonUtils.FORMAT_SECOND.format(new Date());
		executor.registerPool(threadName, Executors.newCachedThreadPool(new PoolThreadFactory(threadName)));
		this.threadName = threadName;
		
		StringBuilder sb = new StringBuilder();
		sb.append(File.separator);
		sb.append(applicationContext.getString(R.string.df_browser));
		sb.append(File.separator);
		browserRootPath = sb.toString();
	}
	
	@Override
	protected void onAction(String action, Object... arguments) {
		// Dispatches on the action string. Argument positions must match the order the request
		// methods pass them, or the casts throw ClassCastException. An unknown action is ignored.
		if("load-favorite-reward".equals(action)){
			loadFavoriteReward((SimpleTaskCallback)arguments[0]);
		}else if("load-browser-node".equals(action)){
			loadRootNode((SimpleTaskCallback)arguments[0]);
		}else if("load-text-node-content".equals(action)){
			loadTextContent((ExtendedNode)arguments[0], (SimpleTaskCallback)arguments[1]);
		}else if("load-browser-favorite".equals(action)){
			// The type arrives boxed as an Integer through the varargs of requestBrowserFavorites
			// and is unboxed here.
			loadBrowserFavorites((FileNode)arguments[0], (Integer)arguments[1], (SimpleTaskCallback)arguments[2]);
		}else if("load-browser-favorite-image".equals(action)){
			loadBrowserImages((FileNode)arguments[0], (SimpleTaskCallback)arguments[1]);
		}else if("delete-nodes".equals(action)){
			deleteNodes((List<Long>)arguments[0], (SimpleTaskCallback)arguments[1]);
		}else if("upload-node".equals(action)){
			uploadNode((ExtendedNode)arguments[0], (SimpleTaskCallback)arguments[1]);
		}else if("load-text-node".equals(action)){
			loadTextNode((SimpleTaskCallback)arguments[0], 
					(String)arguments[1], 
					(Integer)arguments[2], 
					(Boolean)arguments[3], 
					(String)arguments[4]);
		}else if("load-text-node-inc".equals(action)){
			loadTextNodeInc((SimpleTaskCallback)arguments[0], 
					(String)arguments[1], 
					(Integer)arguments[2], 
					(Boolean)arguments[3], 
					(String)arguments[4]);
		}else if("fav-read".equals(action)){
			favRead((SimpleTaskCallback)arguments[0],
					(ExtendedNode)arguments[1]);
		}
	}
	
	// Package-private so that RootNodeCallback can report back through it
	void notifySuccess(SimpleTaskCallback callback, Object result){
		// A null callback drops the result without posting anything.
		if(callback != null){
			postRunnable(new SuccessRunnable(this, callback, result));
		}
	}
	
	void notifyFailure(SimpleTaskCallback callback, ApiException error){
		AppComponents appComponents = globalContext;
		// The error always goes to the business manager first, even when there is no callback to
		// notify.
		appComponents.managers.bizManager.handle(error);
		
		if(callback != null){
			postRunnable(new FailureRunnable(this, callback, error));
		}
	}
	
	public void requestTextNode(SimpleTaskCallback callback, String maxNid, int page, boolean noteOrTodo, String isRead){
		// Arguments are packed in the order onAction reads them back for loadTextNode: callback,
		// maxNid, page, noteOrTodo, isRead.
		executor.execute(threadName, new ActionRunnable(this, "load-text-node", callback, maxNid, page, noteOrTodo, isRead));
	}
	
	private void loadTextNode(SimpleTaskCallback callback, String maxNid, int page, boolean noteOrTodo,String isRead){
		Logger.debug(LOG_TAG, "Received request to load text node, maxNid=" + maxNid + ", count=" + page);
		
		Object response;
		try {
			// The server response object is passed to the callback unchanged. Any ApiException
			// becomes a failure.
			response = CloudSyncHelper.getCategoryList(maxNid, page, globalContext.user, noteOrTodo,isRead);
			notifySuccess(callback, response);
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
	}
	
	public void requestTextNodeInc(SimpleTaskCallback callback, String maxNid, int count, boolean noteOrTodo,String isRead){
		executor.execute(threadName, new ActionRunnable(this, "load-text-node-inc", callback, maxNid, count, noteOrTodo, isRead));
	}
	
	private void loadTextNodeInc(SimpleTaskCallback callback, String maxNid, int count, boolean noteOrTodo,String isRead){
		Logger.debug(LOG_TAG, "Received request to load inc text node, maxNid=" + maxNid + ", count=" + count);
		try {
			// Same flow as loadTextNode, but it asks CloudSyncHelper for the incremental list.
			Object response = CloudSyncHelper.getIncList(maxNid, count, globalContext.user, noteOrTodo,isRead);
			notifySuccess(callback, response);
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
	}
	
	private void loadRootNode(SimpleTaskCallback callback){
		PathResolver pathResolver = new PathResolver(globalContext.dataStore.getDatabase());
		FileNode node = pathResolver.resolvePath(browserRootPath);
		if(node == null){
			// Not known locally yet: sync the root folder, then resolve again
			RootNodeCallback rootNodeCallback = new RootNodeCallback(this, pathResolver, callback);
			// RootNodeCallback resolves the same path again after the children load and reports to
			// the original callback. The node may still be null, and that is reported as success.
			GlobalManager.getInstance().getNodeManager().requestLoadChildren(rootNodeCallback, FileNode.RootNode, false, true);
		}else {
			notifySuccess(callback, node);
		}
	}
	
	private void loadBrowserImages(FileNode node, SimpleTaskCallback callback) {
		if(node == null){
			// A null folder counts as success with a null result, not as a failure.
			notifySuccess(callback, null);
		}else {
			int[] types = CommonUtils.asIntArray(new int[]{1});
			Cursor cursor = NodeTable.queryFilesByCategory(node, globalContext.dataStore.getDatabase(), types);
			Logger.debug(LOG_TAG, "Received request to load borwser favorite image, result cursor count is: " + cursor.getCount());
			// The cursor is wrapped with a date-label converter over its full row count, then
			// wrapped again before it goes to the caller.
			ConvertedCursor converted = new ConvertedCursor<>(cursor, new DateLabelCursorConverter(8, true), cursor.getCount());
			notifySuccess(callback, new WrappedCursor(converted));
		}
	}

	private void loadBrowserFavorites(FileNode folderNode,
			int type, 
			SimpleTaskCallback callback) {
		// Example: TYPE_IMAGE queries categories 0, 2 and 3, TYPE_TEXT_INC queries 4, and
		// TYPE_TEXT or TYPE_BROWSER leave types null.
		int[] types = null;
		if(type == TYPE_TEXT_INC){
			types = CommonUtils.asIntArray(new int[]{4});
		}else if(type == TYPE_IMAGE){
			int[] cTypes = {0, 2, 3};
			types = CommonUtils.asIntArray(cTypes);
		}
		if(folderNode == null){
			// As in loadBrowserImages, a null folder gives a successful null result.
			notifySuccess(callback, null);
		}else {
			Cursor cursor = NodeTable.queryFilesByCategory(folderNode, globalContext.dataStore.getDatabase(), types);
			notifySuccess(callback, cursor);
		}
	}

	public void requestBrowserImages(FileNode node, SimpleTaskCallback callback){
		executor.execute(threadName, new ActionRunnable(this, "load-browser-favorite-image", node, callback));
	}
	
	public void requestBrowserFavorites(FileNode folderNode, int type, SimpleTaskCallback callback){
		executor.execute(threadName, new ActionRunnable(this, "load-browser-favorite", folderNode, type, callback));
	}

	public void requestDeleteNodes(List<Long> ids, SimpleTaskCallback callback) {
		executor.execute(threadName, new ActionRunnable(this, "delete-nodes", ids, callback));
	}

	public void requestUploadNode(ExtendedNode bean, SimpleTaskCallback callback) {
		executor.execute(threadName, new ActionRunnable(this, "upload-node", bean, callback));
	}
	
	public void requestBrowserNode(SimpleTaskCallback callback){
		executor.execute(threadName, new ActionRunnable(this, "load-browser-node", callback));
	}
	
	public void requestFavoriteReward(SimpleTaskCallback callback){
		executor.execute(threadName, new ActionRunnable(this, "load-favorite-reward", callback));
	}
	
	public void requestTextNodeContent(ExtendedNode textNode, SimpleTaskCallback callback){
		executor.execute(threadName, new ActionRunnable(this, "load-text-node-content", textNode, callback));
	}
	
	public void requestFavRead(SimpleTaskCallback callback,ExtendedNode node){
		executor.execute(threadName, new ActionRunnable(this, "fav-read", callback,node));
	}
	

	private void loadTextContent(ExtendedNode textNode,	SimpleTaskCallback callback) {
		try {
			// Resolves the text node by id, then requests the range 0 to 50000 of its download as
			// a JSON string.
			String text = CloudSyncHelper.downloadRange(
					CloudSyncHelper.getTextNode(Long.toString(textNode.id), globalContext.user),
					0, 50000, globalContext.user);
			try {
				JSONObject response = new JSONObject(text);
				// A missing errno key throws JSONException, which is reported below as an
				// ApiException.
				String errno = String.valueOf(response.getInt("errno"));
				// A nonzero errno fails with the server's error number.
				if("0".equals(errno)){
					JSONObject data = response.getJSONObject("data");
					text = data.getString("content");
					notifySuccess(callback, text);
				}else {
					ApiResponse failed = new ApiResponse();
					failed.errorCode = response.getInt("errno");
					// Thrown inside the outer try, so the outer catch routes it to notifyFailure.
					throw new ApiException(failed);
				}
			} catch (JSONException e) {
				// Malformed JSON, or a missing data or content field, is wrapped and reported the
				// same way.
				throw new ApiException(e);
			}
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
	}
	
	/**
	 * Public as well as reachable through its action. A direct call makes the network request on
	 * the caller's thread.
	 */
	public void loadFavoriteReward(SimpleTaskCallback callback){
		try {
			Object response = CloudSyncHelper.getTaskReward(globalContext.user);
			notifySuccess(callback, response);
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
	}
	
	private void deleteNodes(List<Long> nids, SimpleTaskCallback callback){
		try {
			CloudSyncHelper.deleteByIds(nids, globalContext.user);
			// Success carries no result; callers learn only that the delete call returned without
			// an ApiException.
			notifySuccess(callback, null);
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
	}
	
	private void uploadNode(ExtendedNode bean,
			SimpleTaskCallback callback){
		try {
			CloudSyncHelper.uploadFavorite(bean, globalContext.user);
			notifySuccess(callback, null);
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
	}
	
	private void favRead(SimpleTaskCallback callback,ExtendedNode node){
		try {
			CloudSyncHelper.markRead(node,globalContext.user);
			notifySuccess(callback, null);
		} catch (ApiException e) {
			notifyFailure(callback, e);
		}
		
	}
	
	/**
	 * Results are posted only while isShutdown() returns false.
	 */
	private void postRunnable(Runnable runnable){
		// Once shut down, neither success nor failure reaches the callback.
		if(!isShutdown()){
			handler.post(runnable);
		}
	}
	
	@Override
	public void shutdown() {
		super.shutdown();
		// After the base shutdown, this also stops the named pool registered in the constructor.
		executor.shutdown(threadName);
	}

	@Override
	public void release() {
		super.release();
		// After this, request methods would pass a null pool name, and loaders would have no
		// components to read.
		threadName = null;
		globalContext = null;
	}
}
