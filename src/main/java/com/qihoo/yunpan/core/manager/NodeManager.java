/*
 * Runs the app's cloud-drive file operations on background thread pools and reports the results
 * back on the main thread. Each public request method packs its arguments into an ActionRunnable
 * on one of two cached pools. onAction receives the action name with that same argument array and
 * calls the matching private worker, so the argument order in a request method must match the
 * casts in onAction. Workers call the remote APIs and the local SQLite tables, then either post a
 * dispatcher Runnable through postToMainThread or send a numeric event through dispatch. Folder
 * listings go through loadNodeList, which combines the local node table with remote refreshes
 * timed by lastRefreshTimes, and most API errors are also queued to handleGlobalError.
 */
package com.qihoo.yunpan.core.manager;

import android.annotation.TargetApi;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.RecommendedApp;
import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.api2.ApiHelper;
import com.qihoo.yunpan.core.api2.AudioUrlFetcher;
import com.qihoo.yunpan.core.api2.GroupParser;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.api2.FileListLoader;
import com.qihoo.yunpan.core.api2.FileSearch;
import com.qihoo.yunpan.core.api2.GroupApi;
import com.qihoo.yunpan.core.api2.ManualApi;
import com.qihoo.yunpan.core.api2.RewardApi;
import com.qihoo.yunpan.core.api2.SearchResult;
import com.qihoo.yunpan.core.api2.ShareApi;
import com.qihoo.yunpan.core.api2.TrendsApi;
import com.qihoo.yunpan.core.api2.UserApi;
import com.qihoo.yunpan.core.api2.VideoApi;
import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.ActionRecord;
import com.qihoo.yunpan.core.beans.CategorizedNode;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.LinkNode;
import com.qihoo.yunpan.core.beans.ShareLink;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.UserContactInfo;
import com.qihoo.yunpan.core.database.CursorRowList;
import com.qihoo.yunpan.core.database.GroupConfigDao;
import com.qihoo.yunpan.core.database.NodeTable;
import com.qihoo.yunpan.core.database.RecentPhotoTable;
import com.qihoo.yunpan.core.database.TransferViewDao;
import com.qihoo.yunpan.core.database.CommonTableDao;
import com.qihoo.yunpan.core.database.UserConstantsDb;
import com.qihoo.yunpan.core.database.WrappedCursor;
import com.qihoo.yunpan.core.manager.job.DateLabelCursorConverter;
import com.qihoo.yunpan.core.manager.job.LocalModificationListener;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionRunnable;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.LongCache;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.misc.FileItemComparator;
import com.qihoo.yunpan.phone.misc.IdOrTimeComparator;
import com.qihoo.yunpan.phone.misc.SizeTimeComparator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Inherits executor, handler, dispatch, addListener and isShutdown from BackgroundActionManager;
 * every request method here runs its work through that executor.
 */
public class NodeManager extends BackgroundActionManager {

	private static final String TAG = "NodeManager";

    /**
     * Action names shared between a request method and its branch in onAction.
     */
    private static final String modifyNicknameAction = "modify-nickname-in-usercenter";
    private static final String modifySexAction = "modify-sex-in-usercenter";
    public static final String getSearchResultAction = "get-search-result";
    public static final String checkSupportSearchAction = "check-support-search";

	// thread pool
	private String highPriorityPoolName;
	private String lowPriorityPoolName;

	// dependencies
	
	private Application application;
	/**
	 * Builds a server path from a node's ancestors for files that have none when they are queued
	 * for download.
	 */
	private PathResolver pathResolver;
	/**
	 * Receives the affected node after a remote create, delete, rename or move call returns.
	 */
	private LocalModificationListener nodeStore;
	/**
	 * Gives access to the user, the database (dataStore), preferences, taskHelper settings and the
	 * other managers.
	 */
	AppComponents session;
	/**
	 * Reads and writes the table named "common". Album saves and category saves both empty this
	 * whole table before writing, so it only ever holds the latest saved set.
	 */
	private CommonTableDao commonStore;

	// local cache
	private LongCache lastRefreshTimes = new LongCache();
	/**
	 * Freshness window for loadChildren: a listing older than this triggers a background
	 * refresh-children after the first result is posted.
	 */
	private final long shortCacheMs = 3000;
	/**
	 * Freshness window for the recursive walks in countDirectoryStats and loadCategorySubNodes.
	 * Inside the window they read the local table; after it they fetch the folder again.
	 */
	private final long recursiveCacheMs = 30000;
	/**
	 * Minimum gap between session-detail reloads in refreshTokenIfNeeded.
	 */
	private final long tokenRefreshMs = 60 * 1000;
	/**
	 * At zero, the next refresh passes the 60-second throttle; forceRefreshToken sets it back to
	 * zero.
	 */
	private long lastTokenRefreshTime;

	/**
	 * Creates two cached pools and registers them under names stamped with the current second, so
	 * managers built in different seconds use distinct pool names. The low-priority pool takes
	 * album, category and app-download work; the high-priority pool takes everything else.
	 */
	public NodeManager(Application context, AppComponents session,
			LocalModificationListener nodeStore, PathResolver pathResolver) {
		lastTokenRefreshTime = 0;
		this.application = context;
		this.session = session;
		this.nodeStore = nodeStore;
		this.pathResolver = pathResolver;
		commonStore = new CommonTableDao("common");
		lowPriorityPoolName = "pool-worker-low-priority-"
				+ CommonUtils.FORMAT_SECOND.format(new Date());
		highPriorityPoolName = "pool-worker-high-priority-"
				+ CommonUtils.FORMAT_SECOND.format(new Date());
		executor.addPool(lowPriorityPoolName, Executors.newCachedThreadPool(new PoolThreadFactory(lowPriorityPoolName)));
		executor.addPool(highPriorityPoolName, Executors.newCachedThreadPool(new PoolThreadFactory(highPriorityPoolName)));
	}

	/**
	 * Runs on a pool thread. Each branch casts params by position, in the order the matching
	 * request method passed them, so a reordered argument fails here with ClassCastException. An
	 * action name with no branch is ignored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onAction(String actionName, Object... params) {
		if ("load-children".equals(actionName)) {
			// params[3] is the hotRefresh flag from requestLoadChildren and arrives here as
			// forceRemote.
			loadChildren((SimpleTaskCallback) params[0], (FileNode) params[1], (Boolean) params[2], (Boolean) params[3]);
		} else if ("refresh-children".equals(actionName)) {
			refreshChildren((SimpleTaskCallback) params[0], (FileNode) params[1], (Boolean) params[2]);
		} else if ("invalidate-cache".equals(actionName)) {
			invalidateCache((FileNode) params[0]);
		} else if ("rename-node".equals(actionName)) {
			renameNode((FileNode) params[0], (String) params[1], (SimpleTaskCallback) params[2]);
		} else if ("new-dir".equals(actionName)) {
			createDirectory((FileNode) params[0], (String) params[1], (SimpleTaskCallback) params[2]);
		} else if ("delete".equals(actionName)) {
			deleteNodes((ArrayList<FileNode>) params[0], (SimpleTaskCallback) params[1], (CancelToken) params[2], (Integer) params[3]);
		} else if ("move".equals(actionName)) {
			moveNodesInternal((String) params[0], (ArrayList<FileNode>) params[1], (TaskCallback) params[2],
					(CancelToken) params[3]);
		} else if ("share".equals(actionName)) {
			// The third value, the generate flag from requestShare, becomes loadNodeRecords'
			// noReplace.
			loadNodeRecords((ArrayList<FileNode>) params[0], (SimpleTaskCallback) params[1], (Boolean) params[2]);
		} else if ("load-recently-emails".equals(actionName)) {
			loadRecentlyEmails();
		} else if ("load-contacts-email".equals(actionName)) {
			loadContactsEmails();
		} else if ("send-mail".equals(actionName)) {
			sendMail((String) params[0], (String) params[1], (ArrayList<String>) params[2], (User) params[3],
					(SimpleTaskCallback) params[4]);
		} else if ("get-download-info".equals(actionName)) {
			countDirectoryStats((TaskCallback) params[0], (CancelToken) params[1], (List<FileNode>) params[2], (Integer) params[3]);
		} else if ("download".equals(actionName)) {
			downloadNodesRecursively((ArrayList<FileNode>) params[0], (String) params[1], (Integer) params[2], (Integer) params[3]);
		} else if ("load-nodes-task-listener".equals(actionName)) {
			loadNodesByIds((ArrayList<String>) params[0], (SimpleTaskCallback) params[1]);
		} else if ("load-video-url".equals(actionName)) {
			loadVideoUrl((FileNode) params[0], (SimpleTaskCallback) params[1], (CancelToken) params[2]);
		} else if ("load-audio-url".equals(actionName)) {
			loadAudioUrl((FileNode) params[0], (SimpleTaskCallback) params[1]);
		} else if ("load-recently-node".equals(actionName)) {
			// Only offset and size are read here; the page is sent as event 65732621.
			loadRecentlyNodes((Integer) params[0], (Integer) params[1]);
		} else if ("load-recently-download".equals(actionName)) {
			loadFinishedCounts();
		} else if ("load-auto-paused".equals(actionName)) {
			loadAutoPausedCount();
		} else if ("load-user-paused".equals(actionName)) {
			loadUserPausedCount();
		} else if ("load-waiting-paused".equals(actionName)) {
			loadWaitingPausedCount();
		} else if ("download-app".equals(actionName)) {
			fetchApp((RecommendedApp) params[0], (File) params[1]);
		} else if ("check-version".equals(actionName)) {
			checkVersion((Boolean) params[0], (Integer) params[1]);
		} else if ("refresh-token".equals(actionName)) {
			refreshTokenIfNeeded();
		} else if ("load-dirty-running".equals(actionName)) {
			loadDirtyRunningCount();
		} else if ("sign-in".equals(actionName)) {
			signIn();
		} else if ("reward-mobile".equals(actionName)) {
			rewardMobile();
		} else if ("handle-global-error".equals(actionName)) {
			handleGlobalError((ApiException) params[0]);
		} else if ("load-user-info".equals(actionName)) {
			loadUserInfo((SimpleTaskCallback) params[0]);
		} else if ("load-cloud_album".equals(actionName)) {
			loadCloudAlbum((SimpleTaskCallback) params[0], (Integer) params[1], (Integer) params[2]);
		} else if ("load-cloud-album-db".equals(actionName)) {
			loadCloudAlbumFromDb((SimpleTaskCallback) params[0]);
		} else if ("insert-cloud-album-db".equals(actionName)) {
			insertCloudAlbumDb((ArrayList<CategorizedNode>) params[0]);
		} else if ("load-recently_photos".equals(actionName)) {
			loadRecentPhotos((String) params[0], (String) params[1], (Boolean) params[2],
					(SimpleTaskCallback) params[3]);
		} else if ("load-recently_photos-group-cursor".equals(actionName)) {
			loadRecentPhotosGroupCursor((Boolean) params[0], (Boolean) params[1]);
		} else if ("load-trends".equals(actionName)) {
			loadTrends((SimpleTaskCallback) params[0], (Boolean) params[1], (Integer) params[2]);
		} else if ("load-category-nodes".equals(actionName)) {
			loadCategoryNodes((SimpleTaskCallback) params[0], (String) params[1], (Integer) params[2],
					(Integer) params[3], (Integer) params[4], (Boolean) params[5]);
		} else if (getSearchResultAction.equals(actionName)){
			searchMedia((String) params[0], (Integer) params[1], (Integer) params[2], (SimpleTaskCallback) params[3]);
		}else if (checkSupportSearchAction.endsWith(actionName)){
			checkSearchSupport((String) params[0], (Integer) params[1], (Integer) params[2], (SimpleTaskCallback) params[3]);
		}else if (modifyNicknameAction.endsWith(actionName)){
			modifyNickname((String) params[0], (SimpleTaskCallback) params[1]);
		}else if (modifySexAction.endsWith(actionName)){
			modifySex((Integer) params[0], (SimpleTaskCallback) params[1]);
		}else if ("check-active".equals(actionName)) {
			checkActive();
		}else if ("load-folder-list-by-category".equals(actionName)) {
			loadCategoryAlbum((SimpleTaskCallback) params[0], (String) params[1], (Integer) params[2],
					(Integer) params[3], (Boolean) params[4]);
		}else if ("load-category-sub-node".equals(actionName)) {
			loadCategorySubNodes((TaskCallback) params[0], (CancelToken)params[1], (List<FileNode>)params[2], (Integer)params[3], (Boolean)params[4]);
		}else if ("creat_category_folder".equals(actionName)) {
			createCategoryFolder((SimpleTaskCallback) params[0], (String)params[1], (String)params[2]);
		}
	}

	/** Lets the cache config relay this manager's events. */
	public void setCacheConfig(CacheConfig config) {
		addListener(config);
	}

	/**
	 * Sends a user tick through ApiHelper on the high-priority pool, with no callback.
	 */
	public void scheduleCheckActive() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "check-active"));
	}

	private void checkActive() {
		ApiHelper.reportUserTick(session.user);
	}

	public void requestLoadChildren(SimpleTaskCallback callback, FileNode node, boolean expand, boolean hotRefresh) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-children", callback, node, expand,
				hotRefresh, false));
	}

	public void requestRefreshToken() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "refresh-token"));
	}

	/**
	 * Clearing the timestamp lets the next refresh skip the 60-second throttle. It still reloads
	 * details only when the last login is under four hours old.
	 */
	public void forceRefreshToken() {
		lastTokenRefreshTime = 0;
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "refresh-token"));
	}

	public void requestRefreshChildren(SimpleTaskCallback callback, FileNode node, boolean expand) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "refresh-children", callback, node, expand));
	}

	public void requestInvalidateCache(FileNode node) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "invalidate-cache", node));
	}

	public void requestLoadNodesTask(ArrayList<String> nids, SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-nodes-task-listener", nids, callback));
	}

	/**
	 * per_load reaches loadRecentPhotos as needUpdateDb.
	 */
	public void requestLoadRecentlyPhotos(String minTime, String maxTime, boolean per_load,
			SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-recently_photos", minTime, maxTime,
				per_load, callback));
	}

	public void requestLoadRecentlyPhotosGroupCursor(boolean gotoheader, boolean updateScrollState) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-recently_photos-group-cursor",
				gotoheader, updateScrollState));
	}

	/**
	 * Album pages use the low-priority pool so they do not hold up folder listings.
	 */
	public void requestLoadCloudAlbum(SimpleTaskCallback callback, int offset, int size) {
		executor.execute(lowPriorityPoolName, new ActionRunnable(this, "load-cloud_album", callback, offset, size));
	}

	public void requestLoadRecentlyEmails() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-recently-emails"));
	}

	public void requestLoadContactsEmail() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-contacts-email"));
	}

	public void requestLoadCloudAlbumDb(SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-cloud-album-db", callback));
	}

	/**
	 * Queues replacing the whole shared table with the given albums.
	 */
	public void requestInsertCloudAlbumDb(ArrayList<CategorizedNode> list) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "insert-cloud-album-db", list));
	}

	public void requestLoadTrends(SimpleTaskCallback callback, boolean hot, int size) {
		executor.execute(highPriorityPoolName,
				new ActionRunnable(this, "load-trends", callback, hot, size));
	}

	public void requestLoadCategoryNodes(SimpleTaskCallback callback, String category, int offset, int size,
			int pageSize, boolean forceRefresh) {
		executor.execute(lowPriorityPoolName, new ActionRunnable(this, "load-category-nodes", callback, category,
				offset, size, pageSize, forceRefresh));
	}

	/**
	 * Passes the value of taskHelper.getSortModeCategory() as pageSize, with forceRefresh false. A
	 * first page therefore shows cached rows before the network result arrives.
	 */
	public void requestLoadCategoryNodesPaged(SimpleTaskCallback callback, String category, int offset, int size) {
		int pageSize = GlobalManager.getInstance().getSession().taskHelper.getSortModeCategory();
		executor.execute(lowPriorityPoolName, new ActionRunnable(this, "load-category-nodes", callback, category,
				offset, size, pageSize, false));
	}

	public void requestLoadCategoryByTypeDb(SimpleTaskCallback callback, String category) {
		executor.execute(lowPriorityPoolName, new ActionRunnable(this, "load-category-by-type-db", callback,category));
	}
	
	public void requestSearch(SimpleTaskCallback callback, String keyword, int offset, int size) {	
		executor.execute(highPriorityPoolName, new ActionRunnable(this, getSearchResultAction, keyword, offset, size, callback));
	}
	
	public void requestCheckSupportSearch(SimpleTaskCallback callback, String keyword, int offset, int size) {	
		executor.execute(highPriorityPoolName, new ActionRunnable(this, checkSupportSearchAction, keyword, offset, size, callback));
	}

	public void requestModifyNickname(SimpleTaskCallback callback, String nickname){
		executor.execute(highPriorityPoolName, new ActionRunnable(this, modifyNicknameAction, nickname, callback));
	}

	public void requestCreateCategoryFolder(SimpleTaskCallback callback, String category, String folder){
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "creat_category_folder", callback, category,
				folder));
	}

	public void requestModifySex(SimpleTaskCallback callback, Integer newsex){
		executor.execute(highPriorityPoolName, new ActionRunnable(this, modifySexAction, newsex, callback));
	}

	public void requestLoadFolderListByCategory(SimpleTaskCallback callback, String category, int offset, int size,
			boolean forceRefresh) {
		executor.execute(lowPriorityPoolName, new ActionRunnable(this, "load-folder-list-by-category", callback, category,
						offset, size, forceRefresh));
	}
	
	public void requestLoadCategorySubNode(TaskCallback callback, CancelToken cancelToken, List<FileNode> fileNodes, int category, boolean isFolderCategory) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-category-sub-node", callback, cancelToken, fileNodes, category, isFolderCategory));
	}
	
	/**
	 * Same as requestLoadCategorySubNode with isFolderCategory false, so matching files are listed
	 * one by one and no folder is listed as a whole.
	 */
	public void requestLoadCategorySubNodeSimple(TaskCallback callback, CancelToken cancelToken, List<FileNode> fileNodes, int category) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-category-sub-node", callback, cancelToken, fileNodes, category, false));
	}

	// ---------------Util interface--------------
	public List<FileNode> loadChildNodes(FileNode parent) {
		return NodeTable.listChildren(parent, session.dataStore.getReadableDatabase());
	}

	// ---------------db based----------------
	private void loadCloudAlbum(SimpleTaskCallback appTask, int offset, int size) {
		try {
			ArrayList<CategorizedNode> dataList = FileApi.listAlbums(offset, size, session.user);
			postToMainThread(new ListFinishedNotifier(this, appTask, dataList));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
			postToMainThread(new CloudAlbumFailedDispatch(this, appTask, e));
		}
	}

	private void loadRecentPhotos(String minTime, String maxTime, boolean per_load,
			SimpleTaskCallback callback) {
		try {
			boolean needUpdateDb = per_load;
			if (!needUpdateDb) {
				RecentPhotoTable.listRecent(session.dataStore.getReadableDatabase(), minTime, maxTime);
			}
			ArrayList<FileNode> remoteList = FileApi.listRecentPhotos(minTime, maxTime, session.user);
			// Walks backwards so that removing an entry does not shift the items still to be
			// checked; only entries with fileCategory 1 stay.
			for (int i = remoteList.size() - 1; i >= 0; i--) {
				if (remoteList.get(i).fileCategory != 1) {
					remoteList.remove(i);
				}
			}
			// The filtered list replaces the stored recent photos before the callback is posted.
			RecentPhotoTable.replaceRecent(remoteList, session.dataStore.getWritableDatabase());
			postToMainThread(new RecentPhotosFinishedListDispatch(this, callback, remoteList));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
			postToMainThread(new RecentPhotosFailedDispatch(this, callback, e));
		}
	}

	/**
	 * Builds a date-labelled row list over every stored recent photo and sends it as event
	 * 65994754, together with the two flags. Any failure becomes event 65994753.
	 */
	private void loadRecentPhotosGroupCursor(boolean gotoHeader, boolean updateScrollState) {
		try {
			Cursor cursor = RecentPhotoTable.queryAll(GlobalManager.getInstance().getSession().dataStore
					.getReadableDatabase());
			CursorRowList listmodel = new CursorRowList(
					cursor, new DateLabelCursorConverter(8, true),
					cursor.getCount());
			WrappedCursor wrappedCursor = new WrappedCursor(
					listmodel);
			dispatch(65994754, wrappedCursor, gotoHeader, updateScrollState);
		} catch (Throwable e) {
			// Non-API failures are wrapped so listeners of 65994753 always receive an
			// ApiException.
			if (e instanceof ApiException) {
				dispatch(65994753, e);
			} else {
				dispatch(65994753, new ApiException(e));
			}
		}
	}

	// ---------------local op----------------

	private void loadCloudAlbumFromDb(SimpleTaskCallback appTask) {
		try {
			ArrayList<CategorizedNode> nodelist = new ArrayList<CategorizedNode>();
			Cursor cursor = commonStore.queryDefault(session.dataStore.getReadableDatabase());
			// Columns are read by position: 2 nid, 3 thumbnail, 4 name, 5 source id, 6 modify
			// time. Every row becomes an entry of type 1.
			while (cursor.moveToNext()) {
				CategorizedNode node = new CategorizedNode();
				node.nid = cursor.getString(2);
				node.thumb1 = cursor.getString(3);
				node.name = cursor.getString(4);
				node.sourceId = cursor.getInt(5);
				node.modifyTime = cursor.getLong(6);
				node.type = 1L;
				nodelist.add(node);
			}
			postToMainThread(new CloudAlbumDbFinishedListDispatch(this, appTask, nodelist));
		} catch (ApiException e) {
			postToMainThread(new CloudAlbumDbFailedDispatch(this, appTask, e));
		}
	}

	private void loadCategoryByTypeFromDb(SimpleTaskCallback appTask, String category) {
		try {
			ArrayList<FileNode> nodelist = commonStore.readNodes(category, session.dataStore.getReadableDatabase());
			postToMainThread(new FinishedListRunnable(this, appTask, nodelist));
		} catch (ApiException e) {
			postToMainThread(new FailedErrorRunnable(this, appTask, e));
		}
	}
	
	/**
	 * Deleting every row first leaves the shared table holding only this album list.
	 */
	private void insertCloudAlbumDb(ArrayList<CategorizedNode> albumList) {
		session.dataStore.getReadableDatabase().delete("common", null, null);
		commonStore.saveDefault(albumList, session.dataStore.getReadableDatabase());
	}

	/**
	 * Same rule as the album save: the table ends up holding only these nodes for this category.
	 */
	private void saveNodesToDb(ArrayList<FileNode> nodelist, String category) {
		session.dataStore.getReadableDatabase().delete("common", null, null);
		commonStore.saveNodes(nodelist, category, session.dataStore.getReadableDatabase());
	}

	private void saveAlbumItemsToDb(ArrayList<CategorizedNode> albumlist, String category) {
		session.dataStore.getReadableDatabase().delete("common", null, null);
		commonStore.saveByType(albumlist, category, session.dataStore.getReadableDatabase());
	}

	// catagory load
	private void loadCategoryNodes(SimpleTaskCallback appTask, String category, int offset, int size, int pageSize,
			boolean forceRefresh) {
		// Loads a category in two steps. For a first page without forceRefresh, rows cached for
		// the category are posted first through ChoosingFinishRunnable. The page is then always
		// fetched remotely, a first page replaces the cache, and ConditionalListNotifier posts the
		// network list. For example, offset 0 without forceRefresh and with 20 cached rows gives
		// two posts, while offset 40 gives only the network post.
		try {
			ArrayList<FileNode> nodelist = null;
			if (!forceRefresh && offset == 0) {
				nodelist = commonStore.readNodes(category, session.dataStore.getReadableDatabase());
				if (nodelist != null && nodelist.size() > 0) {
					ArrayList<LinkNode> linkNodes = new ArrayList<LinkNode>();
					// Only category "2" is turned into name-sorted display nodes; other categories
					// post an empty LinkNode list.
					if (category.equals(String.valueOf(2))) {
						linkNodes = toSortedDisplayNodes(nodelist);
					}
					ArrayList<LinkNode> linkedNodesCopy = new ArrayList<LinkNode>(linkNodes);
					postToMainThread(new ChoosingFinishRunnable(this, category, appTask, linkedNodesCopy, nodelist));
				}
			}
			nodelist = FileListLoader.listFilesByCategory(category, pageSize, offset, size, session.user);
			// Only the first page is stored; later pages are never cached.
			if (offset == 0) {
				saveNodesToDb(nodelist, category);
			}
			ArrayList<LinkNode> linkNodes = new ArrayList<LinkNode>();
			// With forceRefresh, the network step leaves the display list empty even for category
			// "2".
			if (category.equals(String.valueOf(2)) && !forceRefresh) {
				linkNodes = toSortedDisplayNodes(nodelist);
			}
			ArrayList<LinkNode> linkedNodesCopy = new ArrayList<LinkNode>(linkNodes);
			postToMainThread(new ConditionalListNotifier(this, category, forceRefresh, appTask, linkedNodesCopy, nodelist));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
			postToMainThread(new NodeErrorNotifier(this, appTask, e));
		}
	}

	/**
	 * Copies the listed fields of each file into a new LinkNode, leaving the input list unchanged.
	 * It fills an empty shareCode with the pinyin of the name, or with "" when getPinyin gives
	 * nothing, and sets shareUrl to the name's initial letter. The result is then sorted with
	 * ItemNameComparator.
	 */
	private ArrayList<LinkNode> toSortedDisplayNodes(ArrayList<FileNode> nodes) {
		ArrayList<LinkNode> linkNodes = new ArrayList<LinkNode>();
	
		for (FileNode fileNode : nodes) {
			LinkNode linkNode = new LinkNode();
			linkNode.nid = fileNode.nid;
			linkNode.pid = fileNode.pid;
			linkNode.name = fileNode.name;
			linkNode.fileHash = fileNode.fileHash;
			linkNode.type = fileNode.type;
			linkNode.modifyTime = fileNode.modifyTime;
			linkNode.createTime = fileNode.createTime;
			linkNode.fullServerPath = fileNode.fullServerPath;
			linkNode.fileCategory = fileNode.fileCategory;
			linkNode.countSize = fileNode.countSize;
			linkNodes.add(linkNode);
		}
		int size = linkNodes.size();
		for (int i = 0; i < size; i++) {
			LinkNode linkNode = linkNodes.get(i);
			if (TextUtils.isEmpty(linkNode.shareCode)) {
				String name = linkNode.getName();
				linkNode.shareCode = CommonUtils.getPinyin(name);
				if (TextUtils.isEmpty(linkNode.shareCode)) {
					linkNode.shareCode = "";
				}
				linkNode.shareUrl = CommonUtils.getInitialLetter(name);
			}
			
			
		}
		Collections.sort(linkNodes, new ItemNameComparator(this));
		return linkNodes;
	}
	
	
	/**
	 * Loads a category's folders in pages sized by taskHelper.getSortModeCategory(). On a forced
	 * first page, the cached thumbnails are posted first. The network list is then skipped only
	 * when it is non-empty and sameThumbs finds it matches the cache item by item. In every other
	 * case albumList is either null or differs, so the network list is posted.
	 */
	private void loadCategoryAlbum(SimpleTaskCallback task, String category, int offset, int size,
			boolean forceRefresh) {
		try {
			ArrayList<CategorizedNode> albumList = null;
			int pageSize = GlobalManager.getInstance().getSession().taskHelper.getSortModeCategory();
			if (offset == 0 && forceRefresh) {
				albumList = commonStore.readThumbs(category, session.dataStore.getReadableDatabase());
				if (albumList != null && albumList.size() > 0) {
					postToMainThread(new SqlLoadDoneNotifier(this, task, albumList));
				}
			}
			ArrayList<CategorizedNode> nodelist = FileListLoader.listFoldersByCategory(category, pageSize, offset, size,
					session.user);
			// The first page replaces the shared table, which drops any album or node rows saved
			// before.
			if (offset == 0) {
				saveAlbumItemsToDb(nodelist, category);
			}

			if (sameThumbs(albumList, nodelist) && nodelist != null) {
				if (!nodelist.isEmpty()) {
					return;
				}
			}
			postToMainThread(new NetworkLoadDoneNotifier(this, task, nodelist));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
			postToMainThread(new CategoryAlbumFailedDispatch(this, task, e));
		}
	}

	/**
	 * Compares the lists by position. They match only if both exist, have the same size, and each
	 * pair has equal thumb1, or equal toEqualString() when the cached thumb1 is null. For example,
	 * cached [a, b] against network [b, a] counts as different, and a null cached entry also
	 * counts as different.
	 */
	private boolean sameThumbs(List<CategorizedNode> sqlAlbumList, List<CategorizedNode> apiAlbumList) {
		if (sqlAlbumList == null || apiAlbumList == null) {
			TagLogger.logTemp("sql null diff");
			return false;
		}
		if (sqlAlbumList.size() != apiAlbumList.size()) {
			TagLogger.logTemp("size diff");
			return false;
		} else {
			for (int i = 0; i < sqlAlbumList.size(); i++) {

				CategorizedNode node = sqlAlbumList.get(i);
				CategorizedNode network_node = apiAlbumList.get(i);
				if (node == null)
					return false;
				if (node.thumb1 != null) {
					if (!node.thumb1.equals(network_node.thumb1)) {
						TagLogger.logTemp("thumb1 diff");
						return false;
					}
				} else {
					if (!node.toEqualString().equals(network_node.toEqualString())) {
						TagLogger.logTemp("thumb2 diff");
						return false;
					}
				}
			}
			TagLogger.logTemp("same");
			return true;
		}
	}

	// ----------states
	private void loadTrends(SimpleTaskCallback appTask, Boolean hot, int size) {
		// The hot flag is passed to loadTrendsCached as forceRefresh. True always goes to the
		// network; false uses the stored copy when one exists.
		try {
			ArrayList<ActionRecord> actions = loadTrendsCached("trends", hot, size);
			postToMainThread(new FinishedListDispatch(this, appTask, actions));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
			postToMainThread(new TrendsFailedDispatch(this, appTask, e));
		}
	}

	/**
	 * Returns the stored JSON array for this key unless forceRefresh is set. Otherwise it fetches
	 * count entries, parses them, stores the raw JSON under the same key and returns the parsed
	 * list.
	 */
	@SuppressWarnings("unused")
	private ArrayList<ActionRecord> loadTrendsCached(String category, Boolean forceRefresh, int count) {
		try {
			String cached = GroupConfigDao.loadGroupConfig(category, session.dataStore.getReadableDatabase());
			if (cached != null && !forceRefresh) {
				return GroupParser.parseActions(new JSONArray(cached));
			}
		} catch (JSONException e) {}
		// Reached when nothing is stored, when forceRefresh is set, or when the stored text does
		// not parse; in the last case the parse error is ignored and the network copy replaces the
		// stored text.
		try {
			JSONArray jsonArray = TrendsApi.getTrendsList(session.user, count);
			ArrayList<ActionRecord> actions = GroupParser.parseActions(jsonArray);
			GroupConfigDao.saveGroupConfig(category, jsonArray.toString(), session.dataStore.getWritableDatabase());
			return actions;
		} catch (JSONException e) {
			// A fresh response that fails to parse surfaces as ApiException, which loadTrends
			// reports as a failure.
			throw new ApiException(e);
		}
	}

	// ---------------user based----------------
	public void requestLoadUserInfo(SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-user-info", callback));
	}

	public void requestRenameNode(FileNode node, String name, SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "rename-node", node, name, callback));
	}

	public void requestNewDir(FileNode node, String name, SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "new-dir", node, name, callback));
	}

	public void requestDelete(List<FileNode> nodes, SimpleTaskCallback callback, CancelToken cancelToken,  int category) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "delete", nodes, callback, cancelToken, category));
	}

	public void requestShare(List<FileNode> nodes, SimpleTaskCallback callback, boolean generate) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "share", nodes, callback, generate));
	}

	public void requestSendMail(String url, String names, ArrayList<String> mails, User user,
			SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "send-mail", url, names, mails, user, callback));
	}

	public void requestDownloadInfo(TaskCallback task, CancelToken cancelToken, List<FileNode> nodes, int category) {
		executor.execute(highPriorityPoolName,
				new ActionRunnable(this, "get-download-info", task, cancelToken, nodes, category));
	}

	public void requestDownload(List<FileNode> nodes, String path, int isGroup, int category) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "download", nodes, path, isGroup, category));
	}

	public void moveNodes(String targetNid, List<FileNode> nodes, TaskCallback listener, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "move", targetNid, nodes, listener, cancelToken));
	}

	public void requestVideoUrl(FileNode node, SimpleTaskCallback callback, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-video-url", node, callback, cancelToken));
	}

	public void requestAudioUrl(FileNode node, SimpleTaskCallback callback) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-audio-url", node, callback));
	}

	public void requestRecentlyNodes(int offset, int size, SimpleTaskCallback callback, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-recently-node", offset, size, callback,
				cancelToken));
	}

	public void requestRecentlyDownload(SimpleTaskCallback callback, CancelToken cancelToken) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-recently-download", callback, cancelToken));
	}

	public void requestAutoPaused() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-auto-paused"));
	}

	public void requestUserPaused() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-user-paused"));
	}

	public void requestWaitingPaused() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-waiting-paused"));
	}

	/** Both network pauses: on the mobile network (163840006) and waiting for a network (163840008). */
	public void requestNetworkPaused() {
		requestAutoPaused();
		requestWaitingPaused();
	}

	public void requestDirtyRunning() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "load-dirty-running"));
	}
	
	/** Fetches a recommended app's package to the file: 131072002 with the percent, then 131072003 or 131072006. */
	public void downloadApp(RecommendedApp item, File target) {
		executor.execute(lowPriorityPoolName, new ActionRunnable(this, "download-app", item, target));
	}

	/**
	 * Streams the URL into the target file in 8 KB chunks. The total is the Content-Length when
	 * positive, otherwise item.fileSize. A percent event is sent only when the whole-number
	 * percent changes: for a 200000-byte total, 49152 bytes done gives 49152*100/200000 = 24. With
	 * no usable total the percent stays 0. Any exception deletes the partial file and sends the
	 * failure event, and the connection is always disconnected.
	 */
	private void fetchApp(RecommendedApp item, File target) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection) new URL(item.url).openConnection();
			long total = con.getContentLength() > 0 ? con.getContentLength() : item.fileSize;
			InputStream in = con.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = -1;
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
					done += n;
					int percent = total > 0 ? (int) (done * 100 / total) : 0;
					if (percent != lastPercent) {
						lastPercent = percent;
						dispatch(131072002, item, percent);
					}
				}
			} finally {
				// Both streams are closed even when a write fails, before the outer catch deletes
				// the file.
				out.close();
				in.close();
			}
			dispatch(131072003, item, target);
		} catch (Exception e) {
			Logger.error("download-app", "Failed to fetch " + item.url + ": " + e);
			target.delete();
			dispatch(131072006, item);
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
	}

	public void requestCheckVersion(boolean checkOnly, int autoShow) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "check-version", checkOnly, autoShow));
	}

	public void requestSignIn() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "sign-in"));
	}

	public void requestRewardMobile() {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "reward-mobile"));
	}

	public void requestHandleGlobalError(ApiException error) {
		executor.execute(highPriorityPoolName, new ActionRunnable(this, "handle-global-error", error));
	}

	/**
	 * Errors are dropped when no bizManager is set.
	 */
	private void handleGlobalError(ApiException error) {
		if (session.managers.bizManager != null) {
			session.managers.bizManager.handle(error);
		}
	}

	/**
	 * Counts files, folders and bytes under the given nodes using an explicit stack instead of
	 * recursion. Top-level folders count toward total_dirs; files count only when category is -1
	 * or matches, and each adds its countSize. For example, with category -1, one folder holding
	 * two 5-byte files and a subfolder gives files=2, dirs=2, size=10 after the first pop. A
	 * progress bundle is posted at the start when any folder was given, and after each folder
	 * while more remain and the size is non-zero.
	 */
	private void countDirectoryStats(TaskCallback callback, CancelToken token, List<FileNode> fileNodes, int category) {
		try {
			Stack<FileNode> stack = new Stack<FileNode>();
			long totalFiles = 0;
			long totalDirs = 0;
			long totalSize = 0;
			for (FileNode node : fileNodes) {
				if (node.type == 1) {
					stack.push(node);
					totalDirs++;
				} else if (category == -1 || node.fileCategory == category) {
					totalFiles++;
					totalSize += node.countSize;
				}
			}
			if (stack.size() != 0) {
				Bundle bundle = new Bundle();
				bundle.putLong("total_files", totalFiles);
				bundle.putLong("total_dirs", totalDirs);
				bundle.putLong("total_size", totalSize);
				postToMainThread(new ProcessingBundleDispatch(this, callback, bundle));
			}
			while (stack.size() > 0) {
				// recursive
				FileNode node = stack.pop();
				ArrayList<FileNode> children = null;
				// A folder refreshed within the last 30 s is read from the local table, though
				// loadNodeList still goes remote when that is empty. An older folder is fetched
				// again, which also renews its timestamp.
				if (isCacheFresh(node.nid, recursiveCacheMs)) {
					children = loadNodeList(node, session.user, false, false);
				} else {
					children = loadNodeList(node, session.user, true, false);
				}
				for (FileNode child : children) {
					if (child.type == 1) {
						totalDirs++;
						stack.push(child);
					} else if (category == -1 || child.fileCategory == category) {
						totalFiles++;
						totalSize += child.countSize;
					}
				}
				// When the token is shut down, the walk stops with no final callback; both this
				// check and the one below treat isShutdown as the stop signal.
				if (token.isShutdown()) {
					return;
				}
				Logger.debug(TAG, " Recursive nid=" + node.nid + " child=" + children.size() + " stack=" + stack.size()
						+ " count=" + totalFiles + " size=" + totalSize);
				if (totalSize != 0 && stack.size() > 0) {
					Bundle bundle = new Bundle();
					bundle.putLong("total_files", totalFiles);
					bundle.putLong("total_dirs", totalDirs);
					bundle.putLong("total_size", totalSize);
					postToMainThread(new DirectoryStatsProcessingBundleDispatch(this, callback, bundle));
				}
			}
			if (!token.isShutdown()) {
				Bundle bundle = new Bundle();
				bundle.putLong("total_files", totalFiles);
				bundle.putLong("total_dirs", totalDirs);
				bundle.putLong("total_size", totalSize);
				postToMainThread(new FinishedBundleDispatch(this, callback, bundle));
			}
		} catch (ApiException e) {
			postToMainThread(new FailedProgressDispatch(this, callback, e));
		}
	}

	/**
	 * Queues downloads for every matching file under the given nodes. Each round splits the
	 * current list into folders, which are pushed, and matching files, which are queued in one
	 * enqueueNodes batch. It then pops one folder and uses its children as the next list. Children
	 * come only from the local node table, so folders never listed locally add nothing, and an API
	 * error ends the walk silently while keeping the jobs already queued.
	 */
	private void downloadNodesRecursively(ArrayList<FileNode> initNodes, String path, int isGroup, int category) {
		try {
			Stack<FileNode> stack = new Stack<FileNode>();
			long totalJobs = 0;
			ArrayList<FileNode> sources = initNodes;
			while (true) {
				// Accumulate stack
				ArrayList<FileNode> tasks = new ArrayList<FileNode>();
				for (FileNode node : sources) {
					if (node.type == 1) {
						stack.push(node);
					} else if (category == -1 || node.fileCategory == category) {
						if (TextUtils.isEmpty(node.fullServerPath)) {
							node.fullServerPath = PathResolver.buildPath(pathResolver.getAncestorsWithRoot(node));
							// A path that resolves to the root alone falls back to the cloud album
							// directory: "/" with the name "a.jpg" becomes cloudAlbumDir +
							// "a.jpg".
							if (node.fullServerPath.equals("/")) {
								node.fullServerPath = FilePaths.cloudAlbumDir + node.name;
							}
						}
						tasks.add(node);
					}
				}
				// Submit jobs
				if (tasks.size() > 0) {
					GlobalManager.getInstance().getDownloadManager().enqueueNodes(tasks, path, isGroup);
					totalJobs += tasks.size();
				}
				if (stack.isEmpty()) {
					break;
				}
				FileNode node = stack.pop();
				ArrayList<FileNode> childList = NodeTable.listChildren(node,
						session.dataStore.getReadableDatabase());
				// A folder missing from the table gives an empty round instead of a null list.
				if (childList == null) {
					childList = new ArrayList<FileNode>();
				}
				Logger.debug(TAG, "download load nid=" + node.nid + " child=" + childList.size() + " stack="
						+ stack.size() + " job_submited=" + totalJobs);
				sources = childList;
			}
		} catch (ApiException e) {
		}
	}

	/**
	 * Reloads the user details into session.user. On failure the callback gets nothing, and the
	 * error goes only to handleGlobalError.
	 */
	private void loadUserInfo(SimpleTaskCallback callback) {
		try {
			UserApi.loadUserDetail(session.user);
			postToMainThread(new FinishedTrueDispatch(this, callback));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
		}
	}

	/**
	 * Joins the node ids with '|', so ids a and b give "a|b", and asks the share API for one link
	 * covering all of them. The list needs at least one node: with none, deleteCharAt(-1) throws
	 * before any request is made.
	 */
	private void loadNodeRecords(ArrayList<FileNode> dataList, SimpleTaskCallback appTask, boolean noReplace) {
		StringBuilder builder = new StringBuilder();
		for (FileNode node : dataList) {
			builder.append(node.nid).append('|');
		}
		builder.deleteCharAt(builder.length() - 1);
		try {
			ShareLink shareLink = ShareApi.shareFiles(builder.toString(), session.user, noReplace);
			postToMainThread(new ShareLinkFinishedObjectDispatch(this, appTask, shareLink));
		} catch (ApiException e) {
			postToMainThread(new ShareLinkFailedDispatch(this, appTask, e));
		}
	}

	/**
	 * ContactSaveDispatch receives both the API's boolean outcome and the list of addresses.
	 */
	private void sendMail(String url, String names, ArrayList<String> mails, User user, SimpleTaskCallback appTask) {
		try {
			boolean isFinished = ShareApi.sendMail(url, names, mails, user);
			postToMainThread(new ContactSaveDispatch(this, appTask, isFinished, mails));
		} catch (ApiException e) {
			postToMainThread(new SendMailFailedDispatch(this, appTask, e));
		}
	}

	/**
	 * The stored recent addresses are read on the pool thread and sent as event 196608001.
	 */
	private void loadRecentlyEmails() {
		dispatch(196608001, UserConstantsDb.listRecent(session.dataStore.getReadableDatabase()));
	}

	/**
	 * Reads every email row from the contacts provider as id, display name and address. If the
	 * query or a read fails, the error is printed and the rows read so far, possibly none, are
	 * still sent as event 196608002. The cursor is closed in either case.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadContactsEmails() {
		ArrayList<UserContactInfo> list = new ArrayList<UserContactInfo>();
		Cursor cursor = null;
		try {
			cursor = application.getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					null, null, null);
			while (cursor != null && cursor.moveToNext()) {
				UserContactInfo info = new UserContactInfo();
				info.id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email._ID));
				info.displayName = cursor.getString(cursor
						.getColumnIndex("display_name"));
				info.email = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA1));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			CommonUtils.closeCursor(cursor);
		}
		dispatch(196608002, list);
	}

	/**
	 * nodeStore is called only when the API reports success; the API's boolean is returned
	 * unchanged.
	 */
	private boolean deleteNode(FileNode node, User user) {
		boolean value = FileApi.deleteNode(node, user);
		if (value) {
			nodeStore.onAdded(node);
		}
		return value;
	}

	/**
	 * With category -1, the node is deleted whatever it holds. A folder (any type other than 0)
	 * has its children fetched remotely and is deleted whole only if every child is a file of the
	 * category; otherwise each matching child file is deleted and true is returned whatever those
	 * calls gave. For example, a folder holding three photos, with the photo category, is deleted
	 * whole; add one text file and only the three photos are deleted. A single file of another
	 * category throws, so the caller counts it as failed.
	 */
	private boolean deleteNodeInCategory(FileNode node, User user, int category, CancelToken token) {
		if(category == -1) {
			return deleteNode(node, user);
		}
		if (node.type != 0) {
			ArrayList<FileNode> children = loadNodeList(node, session.user, true, false);
			boolean needDeleteParent = true;
			for (FileNode child : children) {
				// Cancelling stops the scan and keeps the folder itself from being deleted.
				if(token != null && token.isShutdown()) {
					needDeleteParent = false;
					break;
				}
				if(child.type != 0 || child.fileCategory != category) {
					needDeleteParent = false;
				}
			}
			// The root (nid "0") is never deleted as a whole; its matching files are deleted one
			// by one instead.
			if(needDeleteParent && !node.nid.equals("0")) {
				return deleteNode(node, user);
			} else {
				for (FileNode child : children) {
					if(child.type == 0 && child.fileCategory == category) {
						deleteNode(child, user);
					}
				}
				return true;
			}
		} else if (node.fileCategory == category){
			return deleteNode(node, user);
		} else {
			throw new ApiException("doDeleteNode category: invalid filetype");
		}
	}

	/**
	 * Deletes the nodes one by one until the token is shut down, sorting them into succeeded and
	 * failed lists. A network error ends the call with DeleteFailedDispatch only when nothing has
	 * succeeded and the error came on the last node; for three nodes that each fail with a network
	 * error, the third triggers it. Otherwise the pair is posted, and event 65798146 fires unless
	 * every node failed. That includes a cancel before any attempt, which leaves both lists empty.
	 */
	private void deleteNodes(ArrayList<FileNode> fileNodes, SimpleTaskCallback appTask, CancelToken token, int category) {
		Logger.debug(TAG, "Request to delete " + fileNodes + " nodes");
		ArrayList<FileNode> succeededList = new ArrayList<FileNode>();
		ArrayList<FileNode> failedList = new ArrayList<FileNode>();
		User user = session.user;
		int localCount = 0;
		for (FileNode node : fileNodes) {
			if (token != null && token.isShutdown()) {
				break;
			}
			++localCount;
			try {
				boolean deleted = deleteNodeInCategory(node, user, category, token);
				if (deleted) {
					Logger.debug(TAG, "Deleted " + node.toString());
					succeededList.add(node);
				} else {
					Logger.debug(TAG, "Failed delete " + node.toString());
					failedList.add(node);
				}

			} catch (ApiException e) {
				failedList.add(node);
				if (ApiErrors.isNetworkError(e)) {
					if (succeededList.size() == 0 && localCount == fileNodes.size()) {
						postToMainThread(new DeleteFailedDispatch(this, appTask, e));
						return;
					}
				}
			}
		}

		Pair<List<FileNode>, List<FileNode>> result = Pair.create(succeededList, failedList);
		if (fileNodes.size() != failedList.size()) {
			dispatch(65798146, result);
		}
		postToMainThread(new FinishedPairDispatch(this, appTask, result));
	}

	/**
	 * nodeStore is called only when the API returns a node. Event 65798145 and the callback follow
	 * in both cases, the callback possibly with null.
	 */
	private void createDirectory(FileNode parent, String name, SimpleTaskCallback appTask) {
		try {
			FileNode node = FileApi.createDir(parent, name, session.user);
			if (node != null) {
				nodeStore.onDeleted(node);
			}
			dispatch(65798145);
			postToMainThread(new FinishedNodeDispatch(this, appTask, node));
		} catch (ApiException e) {
			postToMainThread(new CreateDirFailedDispatch(this, appTask, e));
		}
	}

	/**
	 * Creates folder under a root-level folder named category. Root children are fetched remotely,
	 * and the last child whose name equals category becomes the parent. When none matches, the
	 * category folder is created under the root first and folder is created inside it. With a null
	 * category, folder is created directly under the root. The callback gets the new folder node,
	 * or null when the API returned none.
	 */
	private void createCategoryFolder(SimpleTaskCallback appTask,String category, String folder){
		FileNode rootnode = FileNode.RootNode;
		FileNode parentnode = null;

		try{
			ArrayList<FileNode> rootchilds = loadNodeList(rootnode, session.user, true, false);
			if(category == null){
				parentnode = rootnode;
			}

			if(rootchilds != null && !rootchilds.isEmpty()){
				for(FileNode node : rootchilds){
					if(node.name.equals(category)){
						parentnode = node;
					}
				}
			}
			FileNode filenode = null;
			if(parentnode != null){
				filenode = FileApi.createDir(parentnode, folder, session.user);
				if(filenode != null){
					nodeStore.onDeleted(filenode);
				}
			} else {
				parentnode = FileApi.createDir(rootnode, category, session.user);
				if(parentnode != null){
					nodeStore.onDeleted(parentnode);
				}
				if(category != null){
					filenode = FileApi.createDir(parentnode, folder, session.user);
					if(filenode != null){
						nodeStore.onDeleted(filenode);
					}
				}
			}
			notifySuccess(appTask,filenode);
		} catch (ApiException e){
			notifyError(appTask,e);
		}
	}

	/**
	 * A folder (type 1) is renamed with a trailing separator, so "docs" is sent as "docs/". The
	 * separator is stripped before the local store and the node object take the new name, so both
	 * hold "docs". Event 65798147 and the callback follow only on success.
	 */
	private void renameNode(FileNode node, String name, SimpleTaskCallback appTask) {
		if (node.type == 1 && !name.endsWith(File.separator)) {
			name += File.separator;
		}
		try {
			FileApi.renameNode(node.nid, name, session.user);
			if (name.endsWith(File.separator)) {
				name = name.substring(0, name.length() - 1);
			}
			nodeStore.onUpdated(node, name);
			node.name = name;
			dispatch(65798147);
			postToMainThread(new RenameFinishedNodeDispatch(this, appTask, node));
		} catch (ApiException e) {
			postToMainThread(new RenameFailedDispatch(this, appTask, e));
		}
	}

	/**
	 * Moves the nodes one at a time to targetId, posting the running success count after each
	 * move. The network-error rule is the same as in deleteNodes: the failure callback fires only
	 * when nothing has moved and the failing node is the last one. Event 65798148 fires unless
	 * every node failed, and then the succeeded/failed pair is posted. The token must be non-null
	 * here because it is read without a check.
	 */
	private void moveNodesInternal(String targetId, ArrayList<FileNode> fileNodes, TaskCallback callback,
			CancelToken cancelToken) {
		Logger.debug(TAG, "Request to move " + fileNodes + " nodes");
		ArrayList<FileNode> succeededList = new ArrayList<FileNode>();
		ArrayList<FileNode> failedList = new ArrayList<FileNode>();
		User user = session.user;
		int localCount = 0;
		for (FileNode node : fileNodes) {
			// The loop continues while isShutdown is false and stops once it turns true, the same
			// reading the other cancel tokens get here.
			if (!cancelToken.isShutdown()) {
				++localCount;
				try {
					FileApi.moveNodes(node.nid, targetId, user);
					Logger.debug(TAG, "Moved " + node.toString());
					succeededList.add(node);
					nodeStore.onMoved(node);

					notifyCategorySuccess(callback, succeededList.size());

				} catch (ApiException e) {
					failedList.add(node);
					if (ApiErrors.isNetworkError(e)) {
						if (succeededList.size() == 0 && localCount == fileNodes.size()) {
							postToMainThread(new MoveFailedProgressDispatch(this, callback, e));
							return;
						}
					}
				}
			} else {
				break;
			}
		}
		Pair<List<FileNode>, List<FileNode>> result = Pair.create(succeededList, failedList);
		if (fileNodes.size() != failedList.size()) {
			dispatch(65798148);
		}
		postToMainThread(new FinishedPairProgressDispatch(this, callback, result));
	}

	// ------------------data request work under black box---------------------
	private void loadVideoUrl(FileNode node, SimpleTaskCallback callback, CancelToken cancelToken) {
		// Group nodes use the group download URL and other nodes the personal play URL; either
		// AccountInfo is handed to CancelCheckedDispatch together with the token.
		try {
			AccountInfo accountInfo;
			if (node.isGroupNode()) {
				accountInfo = GroupApi.getVideoDownloadUrl(node, session.user);
			} else {
				accountInfo = VideoApi.getVideoPlayUrl(node.nid, session.user);
			}
			postToMainThread(new CancelCheckedDispatch(this, cancelToken, callback, accountInfo));
		} catch (ApiException e) {
			postToMainThread(new VideoUrlFailedDispatch(this, callback, e));
		}
	}

	private void loadAudioUrl(FileNode node, SimpleTaskCallback callback) {
		try {
			String path;
			// For group nodes, the path is the first element of the returned pair.
			if (node.isGroupNode()) {
				Pair<?, ?> result = GroupApi.getAudioDownloadUrl(node, session.user);
				path = (String) result.first;
			} else {
				path = AudioUrlFetcher.fetchAudioUrl(node.nid, session.user);
			}
			postToMainThread(new FinishedPathDispatch(this, callback, path));
		} catch (ApiException e) {
			postToMainThread(new AudioUrlFailedDispatch(this, callback, e));
		}
	}

	/**
	 * Sends event 65732622 with a two-element array: the countTransfers result with false, then
	 * with true. The time spent is logged.
	 */
	private void loadFinishedCounts() {
		Logger.startTimer("LoadFinishedCount");
		SQLiteDatabase db = session.dataStore.getReadableDatabase();
		Object[] result = new Object[] { TransferViewDao.countTransfers(db, false), TransferViewDao.countTransfers(db, true) };
		dispatch(65732622, result);
		Logger.debug("test", "LoadFinishedCount cost : " + Logger.stopTimer("LoadFinishedCount"));
	}

	private void loadUserPausedCount() {
		// Each of these counts is read on the pool thread and sent as its own event code;
		// 163840006 and 163840008 are the two that requestNetworkPaused asks for.
		dispatch(163840007, TransferViewDao.countPausedUploads(session.dataStore.getReadableDatabase()));
	}

	private void loadAutoPausedCount() {
		dispatch(163840006, TransferViewDao.countTransfersStatus1020(session.dataStore.getReadableDatabase()));
	}
	private void loadWaitingPausedCount(){
		dispatch(163840008, TransferViewDao.countTransfersStatus1010(session.dataStore.getReadableDatabase()));
	}

	private void loadDirtyRunningCount() {
		dispatch(163840009, TransferViewDao.countRunningTransfers(session.dataStore.getReadableDatabase()));
	}

	/**
	 * Any failure, not only an API error, becomes event 203161602 with no data.
	 */
	private void checkVersion(boolean isCheck, int showCardLayer) {
		try {
			Object data = ManualApi.fetchManualInfo(session.user, showCardLayer);
			dispatch(203161601, data, isCheck, showCardLayer);
		} catch (Exception e) {
			dispatch(203161602);
		}
	}

	/**
	 * If the last login was less than four hours ago (14,400,000 ms, compared with Math.abs so a
	 * login time ahead of the clock also counts), the session details are reloaded at most once
	 * per 60 s. The user is saved only when a previously known token changed. An older login
	 * triggers a full login, stores the new login time and saves the user. Every exception is
	 * swallowed.
	 */
	private void refreshTokenIfNeeded() {
		try {
			if (Math.abs(System.currentTimeMillis() - session.taskHelper.accessLastLoginTime(-1L)) < 4 * 60 * 60 * 1000) {
				if (Math.abs(System.currentTimeMillis() - lastTokenRefreshTime) > tokenRefreshMs) {
					// The timestamp is set before the call, so a failed reload still waits 60 s
					// before the next attempt.
					lastTokenRefreshTime = System.currentTimeMillis();
					String oldToken = session.user.userDetail.sessionToken;
					UserApi.loadUserDetail(session.user);
					String newToken = session.user.userDetail.sessionToken;
					// A null old token skips the save even when a new token arrives.
					if (oldToken != null && !oldToken.equals(newToken)) {
						session.user.save(session.preferences);
					}
				}
			} else {
				UserApi.loginWithRetry(session.user);
				session.taskHelper.accessLastLoginTime(System.currentTimeMillis());
				session.user.save(session.preferences);
			}
		} catch (Exception e) {
			// no opt
		}
	}

	// --------Sign--------------

	private void signIn() {
		// Event 209715201 carries the value signIn returned; API errors go out as event 209715202.
		try {
			long days = RewardApi.signIn(session.user);
			dispatch(209715201, days);
		} catch (ApiException e) {
			dispatch(209715202, e);
		}
	}

	/**
	 * Runs only until taskHelper marks the mobile reward as received. A non-zero second value is
	 * added to rewardPoints. The flag is set when that value is non-zero or the first value is
	 * 23025, so other zero results leave it unset for a later attempt. Exceptions from
	 * claimTaskReward are not caught here.
	 */
	private void rewardMobile() {
		if (!session.taskHelper.isMobileRewardReceived()) {
			Pair<Long, Long> reward = RewardApi.claimTaskReward(session.user);
			if (reward != null) {
				if (reward.second != 0) {
					session.user.userDetail.rewardPoints += reward.second;
				}

				if (reward.second != 0 || reward.first == 23025) {
					session.taskHelper.setMobileRewardReceived();
				}
			}
		}
	}

	/**
	 * Reads one page of root-level nodes from the local table, sends it as event 65732621 and logs
	 * the time taken.
	 */
	private ArrayList<FileNode> loadRecentlyNodes(int offset, int length) {
		Logger.startTimer("loadRecentlyNodeList");
		ArrayList<FileNode> nodes = NodeTable.listRootNodesPage(session.dataStore.getReadableDatabase(), offset,
				length);
		dispatch(65732621, nodes);
		Logger.debug("test", "loadRecentlyNodeList cost : " + Logger.stopTimer("loadRecentlyNodeList"));
		return nodes;
	}

	/**
	 * Asks the server for the parent's children, passing the stored update key. A null reply is
	 * logged as unchanged and leaves the table alone; any other reply replaces the stored
	 * children. The refresh time is recorded in both cases, so isCacheFresh treats the folder as
	 * fresh either way.
	 */
	private ArrayList<FileNode> refreshChildNodes(FileNode parent, String updateKey) {
		ArrayList<FileNode> nodes = FileApi.listNodes(parent, updateKey, session.user);
		if (nodes != null) {
			Logger.debug(TAG, "refresh nid=" + parent.nid + " count=" + nodes.size() + " , saved");
			NodeTable.replaceChildren(parent.nid, nodes, session.dataStore.getWritableDatabase());
		} else {
			Logger.debug(TAG, "refresh nid=" + parent.nid + " same");
		}
		lastRefreshTimes.put(parent.nid, System.currentTimeMillis());
		return nodes;
	}

	/**
	 * A folder counts as fresh when its recorded refresh is no older than duration. For example,
	 * refreshed at 1000 ms with a duration of 3000, it is fresh at 4000 and stale at 4001. Ids
	 * with no recorded refresh are never fresh.
	 */
	private boolean isCacheFresh(String nid, long duration) {
		Long lastFresh = lastRefreshTimes.get(nid);
		if (lastFresh == null) {
			return false;
		} else if (lastFresh + duration < System.currentTimeMillis()) {
			return false;
		}
		return true;
	}

	/**
	 * Returns the parent's children sorted by the user's file sort mode. Unless forceRemote is
	 * set, the local table is tried first; a null or empty local result, including a folder that
	 * really is empty, goes to the server. When the server reports no change, null is returned if
	 * returnNullOnFailure is set; otherwise the local table is read again. Modes 1 to 6 pick one
	 * of three comparators with the argument 1 or -1, and any other mode keeps the table order.
	 */
	private ArrayList<FileNode> loadNodeList(FileNode parent, User user, boolean forceRemote, boolean returnNullOnFailure) {
		ArrayList<FileNode> nodes = null;
			if (!forceRemote) {
				nodes = NodeTable.listChildren(parent, session.dataStore.getReadableDatabase());
			}
			if (nodes == null || nodes.isEmpty()) {
				nodes = refreshChildNodes(parent,
						NodeTable.getUpdateKey(parent.nid, session.dataStore.getReadableDatabase()));
				if (nodes == null) {
					if (returnNullOnFailure) {
						return null;
					} else {
						nodes = NodeTable.listChildren(parent, session.dataStore.getReadableDatabase());
						Logger.debug(TAG, " CacheLoad nid=" + parent.nid + " count=" + nodes.size());
					}
				}
			} else {
				Logger.debug(TAG, " CacheLoad nid=" + parent.nid + " count=" + nodes.size());
			}
			int mode = session.taskHelper.getFileSortMode();
			if (mode == 1) {
				Collections.sort(nodes, new FileItemComparator(1));
			} else if (mode == 2) {
				Collections.sort(nodes, new FileItemComparator(-1));

			} else if (mode == 3) {
				// Modes 3 and 4 also pass whether getSortOrder() is 1.
				Collections.sort(nodes, new IdOrTimeComparator(1,
						session.taskHelper.getSortOrder() == 1));
			} else if (mode == 4) {
				Collections.sort(nodes, new IdOrTimeComparator(-1,
						session.taskHelper.getSortOrder() == 1));
			} else if (mode == 5) {
				Collections.sort(nodes, new SizeTimeComparator(1));
			} else if (mode == 6) {
				Collections.sort(nodes, new SizeTimeComparator(-1));
			}
		return nodes;
	}

	// ------------------file operator based-----------------------
	private void invalidateCache(FileNode node) {
		// Removing the stored children makes the next loadNodeList for this node go to the server.
		NodeTable.deleteByPid(node.nid, session.dataStore.getWritableDatabase());
	}

	/**
	 * Posts whatever loadNodeList returns. Unless the load was already remote, it also queues
	 * refresh-children when the folder was not refreshed in the last 3 s. That refresh runs on the
	 * pool and posts a second result only if the server reports changes. For example, reopening a
	 * folder within 3 s of its last refresh reads the table again without queuing another refresh.
	 */
	private void loadChildren(SimpleTaskCallback appTask, FileNode parent, boolean auto, boolean forceRemote) {
		try {
			ArrayList<FileNode> nodes = loadNodeList(parent, session.user, forceRemote, false);
			if (!forceRemote && !isCacheFresh(parent.nid, shortCacheMs)) {
				requestRefreshChildren(appTask, parent, auto);
			}
			postToMainThread(new FinishedNodePairDispatch(this, parent, nodes, auto, appTask));
		} catch (ApiException e) {
			requestHandleGlobalError(e);
			postToMainThread(new NullSafeFailedDispatch(this, appTask, e));
		}
	}

	private void refreshChildren(SimpleTaskCallback appTask, FileNode parent, boolean auto) {
		try {
			// Always remote. An unchanged reply (null) posts nothing, and errors go only to
			// handleGlobalError.
			ArrayList<FileNode> nodes = loadNodeList(parent, session.user, true, true);
			if (nodes != null) {
				postToMainThread(new RefreshChildrenFinishedNodePairDispatch(this, parent, nodes, auto, appTask));
			}

		} catch (ApiException e) {
			requestHandleGlobalError(e);
		}
	}

	/**
	 * Runs on the caller's thread. For a non-root parent, its own fields are first reloaded from
	 * the table into the passed object. Children are sorted with a FileItemComparator built from
	 * the raw sort mode, unlike the mode mapping in loadNodeList. A null parent gives an empty
	 * list.
	 */
	public ArrayList<FileNode> listChildrenSorted(FileNode parent) {
		if (parent != null) {
			ArrayList<FileNode> list;
			if (!"0".equals(parent.nid)) {
				NodeTable.loadByNid(parent.nid, session.dataStore.getReadableDatabase(), parent);
			}
			list = NodeTable.listChildren(parent, session.dataStore.getReadableDatabase());
			Collections.sort(list, new FileItemComparator(session.taskHelper.getFileSortMode()));
			return list;
		}
		return new ArrayList<FileNode>();
	}

	private void loadNodesByIds(ArrayList<String> nids, SimpleTaskCallback appTask) {
		// Resolves the ids from the local table only, with no network call.
		ArrayList<FileNode> nodes = NodeTable.fillByNids(nids, session.dataStore.getReadableDatabase());
		postToMainThread(new NodesByIdsFinishedListDispatch(this, appTask, nodes));
	}

	public PathResolver getNodeLoader() {
		return pathResolver;
	}

	/**
	 * The first page (offset 0) also adds album and group matches found with the lowercased
	 * keyword; later pages carry file results only. fillResultItems runs on every page before the
	 * result is posted, and any exception, not only an API one, goes to the failure callback.
	 */
	private void searchMedia(String keyword, int offset, int size, SimpleTaskCallback callback) {
		try {
			SearchResult searchResult = FileSearch.searchFiles(keyword, offset, size, session.user);
			if (offset == 0) {
				ArrayList<AlbumBase> albums = GlobalManager.getInstance().getAlbumManager()
						.searchAlbums(keyword.toLowerCase());
				ArrayList<GroupInfo2> folders = GlobalManager.getInstance()
						.getGroupManager().searchGroups(keyword.toLowerCase());
				searchResult.albums = albums;
				searchResult.folders = folders;
			}
			FileSearch.fillResultItems(searchResult);
			postToMainThread(new FinishedSyncResultDispatch(this, callback, searchResult));;
		} catch (Exception e) {
			postToMainThread(new FailedExceptionDispatch(this, callback, e));
		}
	}

	private void checkSearchSupport(String keyword, int offset, int size, SimpleTaskCallback callback) {
		try {
			// The boolean from checkSearchUnsupported is posted unchanged as the result.
			boolean support = FileSearch.checkSearchUnsupported(keyword, offset, size, session.user);
			postToMainThread(new FinishedFlagDispatch(this, callback, support));;
		} catch (Exception e) {
			postToMainThread(new SearchSupportFailedExceptionDispatch(this, callback, e));
		}
	}

	private void modifyNickname(String nickname, SimpleTaskCallback callback) {
		try {
			// Success carries a null result, and any exception reaches the callback.
			UserApi.setNickName(session.user, nickname);
			notifySuccess(callback, null);
		} catch (Exception e) {
			notifyError(callback, e);
		}
	}

	private void modifySex(Integer sex, SimpleTaskCallback callback) {
		try {
			UserApi.setSex(session.user, sex);
			notifySuccess(callback, null);
		} catch (Exception e) {
			notifyError(callback, e);
		}
	}
	
	/**
	 * Collects matching items from the given nodes and from the direct children of the given
	 * folders; child folders are not descended into. Top-level files that match category go
	 * straight into the list. With directDir, a folder whose children are all matching files is
	 * added itself; otherwise its matching files are added. For example, with the photo category,
	 * a folder with three photos adds the folder, one with two photos and a subfolder adds the two
	 * photos, and an empty folder adds itself because 0 equals its 0 children.
	 */
	private void loadCategorySubNodes(TaskCallback callback, CancelToken cancel, List<FileNode> requestNodes, int category, boolean directDir) {
		try {
			Stack<FileNode> stack = new Stack<FileNode>();
			ArrayList<FileNode> list = new ArrayList<FileNode>();
			for (FileNode node : requestNodes) {
				if (node.type == 1) {
					stack.push(node);
				} else if (category == -1 || node.fileCategory == category) {
					list.add(node);
				}
			}
			
			int initStackSize = stack.size();
			
			while (stack.size() > 0) {
				FileNode node = stack.pop();
				ArrayList<FileNode> children = null;
				if (isCacheFresh(node.nid, recursiveCacheMs)) {
					children = loadNodeList(node, session.user, false, false);
				} else {
					children = loadNodeList(node, session.user, true, false);
				}
				List<FileNode> childDirs = new ArrayList<FileNode>();
				int dirNum = 0;
				for (FileNode child : children) {
					if (child.type != 1) {
						if (category == -1 || child.fileCategory == category) {
							if (directDir) {
								childDirs.add(child);
								dirNum++;
							} else {
								list.add(child);
							}	
						}
					} 
				}
				if (directDir) {
					if (dirNum == children.size()) {
						list.add(node);
					} else {
						list.addAll(childDirs);
					}
				}
				if (cancel.isShutdown()) {
					return;
				}
				// Progress reports how many requested folders remain against how many there were
				// at the start; none is sent after the last folder.
				if (stack.size() > 0) {
					Bundle data = new Bundle();
					data.putLong("get_dirs_count", stack.size());
					data.putLong("total_dirs_count", initStackSize);
					postToMainThread(new CategorySubNodesProcessingBundleDispatch(this, callback, data));
				}
			}
			
			// A shut-down token suppresses the final list.
			if (!cancel.isShutdown()) {
				postToMainThread(new FinishedListProgressDispatch(this, callback, list));
			}
		} catch (ApiException e) {
			postToMainThread(new CategorySubNodesFailedProgressDispatch(this, callback, e));
		}
	}

	// ------ callbacks ----
	private void postToMainThread(Runnable runnable) {
		// Runnables produced after shutdown are dropped rather than posted to the handler.
		if (!isShutdown()) {
			handler.post(runnable);
		}
	}

	/**
	 * Null callbacks are skipped, so callers may pass none.
	 */
	private void notifySuccess(SimpleTaskCallback appTask, Object result) {
		if (appTask != null) {
			postToMainThread(new FinishedObjectDispatch(this, appTask, result));
		}
	}
	
	private void notifyError(SimpleTaskCallback appTask, Exception e) {
		if (appTask != null) {
			postToMainThread(new NotifyErrorFailedExceptionDispatch(this, appTask, e));
		}
	}

	/**
	 * Carries the per-item progress during moves; null callbacks are skipped.
	 */
	private void notifyCategorySuccess(TaskCallback appTask, Object result) {
		if (appTask != null) {
			postToMainThread(new ProcessingObjectDispatch(this, appTask, result));
		}
	}
	
	/**
	 * Unregisters both pools from the executor after the base shutdown has run.
	 */
	@Override
	public void shutdown() {
		super.shutdown();
		executor.removePool(lowPriorityPoolName);
		executor.removePool(highPriorityPoolName);
	}

	/**
	 * Clears the pool names and the dependencies. Request methods and workers that read them
	 * afterwards get null.
	 */
	@Override
	public void release() {
		super.release();

		highPriorityPoolName = null;
		lowPriorityPoolName = null;

		session = null;
		pathResolver = null;
		nodeStore = null;
	}
}
