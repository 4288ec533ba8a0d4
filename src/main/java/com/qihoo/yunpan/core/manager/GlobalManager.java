/*
 * Holds the one process-wide set of cloud-drive components and drives their life cycle across
 * login and logout. init stores the Application, restores a saved User and, if there is one,
 * builds the singleton and runs onUserLogin, which opens a per-user database and preference store
 * in the shared session and eagerly creates the main managers. Most getters create their component
 * on first use, cache it in a field and wire it to the network listener or the transfer progress
 * manager. logout clears the saved user, stops services and calls shutdown, which stops each
 * managed component; release frees them and nulls the fields so a later login builds fresh ones.
 */
package com.qihoo.yunpan.core.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.album.model.AlbumCloudManager;
import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.backup.AutoBackupHelper;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.compat.PlatformCompat;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.database.ContacterMarkTable;
import com.qihoo.yunpan.core.database.DatabaseHelper;
import com.qihoo.yunpan.core.database.DatabaseWrapper;
import com.qihoo.yunpan.core.database.LinkShareDao;
import com.qihoo.yunpan.core.database.TransferDbHelper;
import com.qihoo.yunpan.core.manager.util.NetworkStateNotifier;
import com.qihoo.yunpan.core.manager.util.MainThreadDispatcher;
import com.qihoo.yunpan.core.manager.util.NetworkListener;
import com.qihoo.yunpan.core.manager.util.JsonSerializer;
import com.qihoo.yunpan.core.manager.util.NetworkMonitor;
import com.qihoo.yunpan.core.api2.HostSelector;
import com.qihoo.yunpan.core.service.PushService;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileModifyDetector;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.core.util.TableSchema;
import com.qihoo.yunpan.favorite.FavoriteManager;
import com.qihoo.yunpan.thumbnail.ThumbnailLoader;
import com.qihoo.yunpan.music.MediaPlaybackService;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.FileListDataLoader;
import com.qihoo.yunpan.phone.helper.AlbumBucketHelper;
import com.qihoo.yunpan.ui.ImageHelper;
import com.qihoo.yunpan.ui.YunpanApplication;
import com.qihoo.yunpan.upgrade.UpgradeHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Global Manager.
 * 
 */
public class GlobalManager extends AppHub {

    public static final String TAG = "global-manager";

    /**
     * Set by init before anything else; the constructor and many getters read it, so it must be
     * set before the first getInstance.
     */
    static Application application = null;
    private static GlobalManager instance = null;

    private GroupManager groupManager;

    private LinkShareManager linkShareManager;

    /**
     * The list most recently passed to setAlbums.
     */
    private ArrayList<AlbumBase> albumList;

    /**
     * Keyed by album id, filled by setAlbums and never cleared in this class, so it can still hold
     * albums from earlier lists.
     */
    private HashMap<String, AlbumBase> albumsByName = new HashMap<String, AlbumBase>();
    /**
     * stopped state
     */
    private boolean stopped = false;

    /**
     * session components object
     */
    private AppComponents session = new AppComponents();

    /**
     * One instance is shared by the node manager, the group manager and the transfer progress
     * manager's listeners.
     */
    private CacheConfig cacheConfig;

    private DownloadManager downloadManager;
    private LinkShareDownloader linkShareDownloader;
    private DownloadManager downloadBackup;
    private UploadWorker uploadDisk;
    private UploadWorker autoBackupUpload;
    private LocationProvider locationProvider;
    private TransferProgressManager transferProgressManager;

    private MailBoxManager mailBoxManager;

    /**
     * A resolver separate from pathResolver, although both are built over the same per-user
     * database.
     */
    private PathResolver nodeManagerPathResolver;
    private NodeManager nodeManager;

    private LowPriorityExecutor lowPriorityExecutor;

    private TableSchema tableSchema;

    /**
     * Network Monitor
     */
    private NetworkMonitor networkMonitor;
    /**
     * Gets network changes from networkMonitor; the download, upload and link-share getters store
     * their workers in its mobile, Wi-Fi and service listener slots.
     */
    private NetworkStateManager networkListener;

    private BackupManager backupManager;

    private MediaLoader mediaLoader;

    private FavoriteManager favoriteManager;

    private AlbumCloudManager albumManager;

    private SafeBoxManager safeBoxManager;

    private PathResolver pathResolver;

    private WeChatShareHelper weChatShareHelper;

    /**
     * Components not tied to a user: the shared yunpan.db, global preferences and the link_share
     * cache directory. release leaves them in place, so they outlive logout.
     */
    private AppComponents globalComponents;

    private com.qihoo.yunpan.core.manager.job.LocalModificationListener localModificationListener;

    private FileModifyDetector fileModifyDetector;
    private JsonSerializer jsonSerializer;


    private GlobalManager() {
        // Reads the static application, which init sets before it calls getInstance.
        session.preferences = PreferenceManager.getDefaultSharedPreferences(application);

        // networkMonitor listens for connection changes
        networkMonitor = new NetworkMonitor(getTransferProgressManager().getSpeedMonitor());
        // Building the monitor above already created transferProgressManager and cacheConfig
        // through getTransferProgressManager. The user session and, further down, globalComponents
        // share this one monitor.
        session.managers.networkMonitor = networkMonitor;
        networkMonitor.register(application);

        networkListener = new NetworkStateManager(session);
        networkMonitor.addNetworkListener(networkListener);
        // The second listener starts from the monitor's current online state.
        networkMonitor.addNetworkListener(new NetworkStateNotifier(networkMonitor.isOnline()));
        
        if (globalComponents == null) {
            globalComponents = new AppComponents();
        }
        // The shared transfer database, global preferences and link_share cache directory are
        // created at most once per instance.
        if (globalComponents.dataStore == null) {
            globalComponents.dataStore = new DatabaseWrapper(new TransferDbHelper(getApplication(), "yunpan.db",
                    null, 1));;
            globalComponents.taskHelper = new PreferenceStore(application, "pref_global", "global_config");
            globalComponents.cacheDir = new File(AppConfig.EXTERNAL_DIR, "link_share");
        }
        globalComponents.managers.networkMonitor = networkMonitor;
    }

    /**
     * Synchronized so that concurrent first calls build only one instance.
     */
    public synchronized static final GlobalManager getInstance() {
        if (instance == null) {
            Logger.debug(TAG, "######## Creating new instance of GlobalManager.");
            instance = new GlobalManager();
        }
        return instance;
    }

    public static Application getApplication() {
        return application;
    }

    public static boolean isWifiConnected() {
        return NetworkMonitor.isWifi(application);
    }

    /**
     * Unlike getInstance, never creates the instance, so it returns null before the first
     * getInstance.
     */
    public static final GlobalManager peekInstance() {
        return instance;
    }


    /**
     * A user saved by an earlier onUserLogin is logged in again here. logout clears that saved
     * user, so after a logout nothing is restored.
     */
    public static void init(Application app) {
        application = app;

        User user = User.load(PreferenceManager.getDefaultSharedPreferences(application));
        if (user != null) {
            getInstance().onUserLogin(user);
        }
        initImageLoader(application);
    }
    
    public static void initImageLoader(Context context) {
        File catchDir = new File(new File(AppConfig.EXTERNAL_DIR, ".c"), "img");
        // Setup is skipped once the image loader is initialised, so repeated calls keep the first
        // cache directory, EXTERNAL_DIR/.c/img.
        if (ImageLoader.getInstance().isInited() == false) {
            ThumbnailLoader imageDownloader = new ThumbnailLoader(context.getApplicationContext());
            ImageHelper.initImageCache(context, catchDir, null, imageDownloader, imageDownloader);
        }
    }

    /**
     * Returns a session object for the current user session
     * 
     * @return AppComponents
     */
    public AppComponents getSession() {
        return session;
    }
    
    public AppComponents getGlobalSession() {
        return globalComponents;
    }

    /**
     * Current User
     * 
     * @return User
     */
    public User getUser() {
        // Null before login and again after release() clears the user.
        return session != null ? session.user : null;
    }
    
    /**
     * current Account Name
     * 
     * @return String
     */
    public String getAccountName() {
        User user = getUser();
        // Gives an empty string, not null, when no user is set.
        return user == null ? "" : user.username;
    }
    
    /**
     * Returns the given name unless setAlbums stored a non-null album under this id; then the
     * album's current name wins, including one changed by updateAlbumName.
     */
    public String resolveAlbumName(String id, String name) {
        if (albumsByName.containsKey(id)) {
            AlbumBase album = albumsByName.get(id);
            if (album != null) {
                name = album.getName();
            }
        }
        return name;
    }

    /**
     * Whether an active user session exists.
     * 
     * @return boolean
     */
    public boolean isLoggedIn() {
        // False as soon as shutdown() sets the stopped flag, even while a user is still set; the
        // user is cleared only later by release().
        return !isShutdown() && getUser() != null;
    }

    public void loadHomeData() {
        if (isLoggedIn()) {
            getNodeManager().requestLoadChildren(null, FileNode.RootNode, false, false);
            // While status 3 is stored, the personal album list and its status are not loaded.
            // EmptyListCallback stores 3 once that list comes back empty, so later calls skip both
            // loads.
            if (getSession().taskHelper.getNetPhotoTransferStatus() != 3) {
                getAlbumManager().loadMyAlbumList(new EmptyListCallback(this), false);
                getAlbumManager().loadXiangceStatus(null);
            }
            // The shared albums, timeline, chat map and notice settings load on every call,
            // whatever that status is.
            getAlbumManager().loadShareAlbumList(null, false);
            getAlbumManager().loadTimelineIndex(null, null, GroupType.DAY, 0,
                    20, 50, false);
            getAlbumManager().loadChatSessionMap(null);
            getAlbumManager().loadUserNoticeConf(null);
            new FileListDataLoader().loadData(true);
        }
    }

    /**
     * get Global LowPriorityExecutor object
     * 
     * @return LowPriorityExecutor
     */
    public final LowPriorityExecutor getLowPriorityExecutor() {
        // Built over the user session; getLinkShareDownloader rebuilds it when it finds it shut
        // down.
        if (lowPriorityExecutor == null) {
            lowPriorityExecutor = new LowPriorityExecutor(session);
        }
        return lowPriorityExecutor;
    }

    /**
     * get TransferProgressManager object
     * 
     * @return TransferProgressManager
     */
    public final TransferProgressManager getTransferProgressManager() {
        // Binds whichever transfer managers already exist. Managers created later bind themselves
        // in their own getters, so either creation order ends with both bound.
        if (transferProgressManager == null) {
            transferProgressManager = new TransferProgressManager();
            if (downloadManager != null) {
                transferProgressManager.bindDownloadManager(downloadManager);
            }
            if (uploadDisk != null) {
                transferProgressManager.bindUploadManager(uploadDisk);
            }
            transferProgressManager.addListener(getCacheConfig(), new int[] { 163840004 });

        }

        return transferProgressManager;
    }

    public final CacheConfig getCacheConfig() {
        if (cacheConfig == null) {
            cacheConfig = new CacheConfig();
        }

        return cacheConfig;
    }

    public final TableSchema getTableSchema() {
        if (tableSchema == null) {
            tableSchema = new TableSchema(application);
        }

        return tableSchema;
    }

    public DownloadManager getDownloadManager() {
        if (downloadManager == null) {
            // Registers itself with the transfer queue only if that queue already exists;
            // otherwise getTransferProgressManager() adds it on creation.
            downloadManager = new DownloadManager("download_disk", "downloadblock_disk", this.session);
            // Takes the network listener's mobile slot, replacing whatever download manager was
            // there before.
            networkListener.mobileListener = downloadManager;
            if (transferProgressManager != null) {
                transferProgressManager.bindDownloadManager(downloadManager);
            }
        }
        return downloadManager;
    }

    public UploadWorker getAutoBackupUpload() {
        if (autoBackupUpload == null) {
            autoBackupUpload = new UploadWorker("upload_autobackup", "uploadblock_autobackup", this.session, getLocalModificationListener());
            // Marked Wi-Fi only when it is created.
            autoBackupUpload.setWifiOnly(true);
        }
        return autoBackupUpload;
    }

    /**
     * Uses the stored network-lost flag so that it acts only on transitions. Trace: the connection
     * drops while online is true, so the flag is set and auto-backup uploads pause. On the next
     * call with a connection the flag reads true and is cleared, the token is refreshed and
     * backups resume; later connected calls find the flag false and do nothing.
     */
    public void onNetworkChanged(boolean online) {
        if (NetworkMonitor.isConnected(application)) {
            boolean networkDisconnected = getSession().taskHelper.isNetworkLost();
            // Cleared before acting, so only the first connected call after a loss restarts work.
            getSession().taskHelper.setNetworkLost(false);
            if (networkDisconnected) {
                boolean wifiConnected = isWifiConnected();
                getNodeManager().requestRefreshToken();
                getAutoBackupUpload().startAll();
                AlbumBucketHelper.scheduleBackup(application, this, networkDisconnected, wifiConnected);
                AlbumBucketHelper.refreshBackupState(null, wifiConnected, networkDisconnected);
            }
        } else if (online) {
            getSession().taskHelper.setNetworkLost(true);
            getAutoBackupUpload().pauseAll();
        }
    }

    /**
     * Gets the local modification listener
     * 
     * @return LocalModificationListener
     */
    public com.qihoo.yunpan.core.manager.job.LocalModificationListener getLocalModificationListener() {
        // Needs session.dataStore, so it works only after onUserLogin has opened the per-user
        // database.
        if (localModificationListener == null)
            localModificationListener = new com.qihoo.yunpan.core.manager.job.LocalModificationListener(session.dataStore);
        return localModificationListener;
    }

    /**
     * Also reads the per-user database, so it may be called only after onUserLogin.
     */
    public PathResolver getNodeManagerPathResolver() {
        if (nodeManagerPathResolver == null)
            nodeManagerPathResolver = new PathResolver(session.dataStore.getDatabase());
        return nodeManagerPathResolver;
    }

    public NodeManager getNodeManager() {
        if (nodeManager == null) {
            // Creating it also creates the shared modification listener and the node path resolver
            // if they are still null.
            nodeManager = new NodeManager(application, session, getLocalModificationListener(), getNodeManagerPathResolver());
            nodeManager.setCacheConfig(getCacheConfig());
        }
        return nodeManager;
    }

    public GroupManager getGroupManager() {
        if (groupManager == null) {
            groupManager = new GroupManager(session);
            // Shares the same cache configuration as the node manager.
            groupManager.setCacheConfig(getCacheConfig());
        }
        return groupManager;
    }

    public UploadWorker getUploadDisk() {
        if (uploadDisk == null) {
            uploadDisk = new UploadWorker("upload_disk", "uploadblock_disk", this.session, getLocalModificationListener());
            // Takes the network listener's Wi-Fi slot.
            networkListener.wifiListener = uploadDisk;
            if (transferProgressManager != null) {
                transferProgressManager.bindUploadManager(uploadDisk);
            }
        }
        return uploadDisk;
    }

    public WeChatShareHelper getWeChatShareHelper() {
        if (weChatShareHelper == null) {
            // Uses the helper's own singleton instead of an instance built on this session.
            weChatShareHelper = WeChatShareHelper.getInstance(application);
        }
        return weChatShareHelper;
    }

    public FavoriteManager getFavoriteManager() {
        if (favoriteManager == null) {
            favoriteManager = new FavoriteManager(application, session);
        }
        return favoriteManager;
    }
    
    public AlbumCloudManager getAlbumManager() {
        if (albumManager == null) {
            albumManager = new AlbumCloudManager(application, session);
        }
        return albumManager;
    }

    public MediaLoader getMediaLoader() {
        if (mediaLoader == null) {
            mediaLoader = new MediaLoader(application, session);
        }
        return mediaLoader;
    }

    /**
     * The first call also registers backupManager for network changes; later calls reuse the same
     * instance and do not register again.
     */
    public BackupManager getBackupManager() {
        if (backupManager == null) {
            // Creating it also creates the auto-backup upload worker and the node manager it
            // depends on.
            backupManager = new BackupManager(session, application.getContentResolver(), getAutoBackupUpload(), getNodeManager());
            networkMonitor.addNetworkListener(backupManager);
        }
        return backupManager;
    }
    
    public MailBoxManager getMailBoxManager() {
        if (mailBoxManager == null) {
            mailBoxManager = new MailBoxManager(session);
        }
        
        return mailBoxManager;
    }
    
    public SafeBoxManager getSafeBoxManager() {
        if (safeBoxManager == null) {
            safeBoxManager = new SafeBoxManager(session);
        }
        return safeBoxManager;
    }
    
    public PathResolver getPathResolver() {
        if (pathResolver == null) {
            // Needs the per-user database that onUserLogin opens.
            pathResolver = new PathResolver(session.dataStore.getDatabase());
        }
        return pathResolver;
    }
    
    public LocationProvider getLocationProvider() {
        if (locationProvider == null) {
            locationProvider = new LocationProvider((Application) application.getApplicationContext());
        }
        return locationProvider;
    }
    
    public JsonSerializer getJsonSerializer() {
        if (jsonSerializer == null) {
            jsonSerializer = new JsonSerializer();
        }
        return jsonSerializer;
    }

    public FileModifyDetector getFileModifyDetector() {
        if (fileModifyDetector == null) {
            fileModifyDetector = new FileModifyDetector();
        }
        return fileModifyDetector;
    }

    /**
     * Logs out the current user and stops all components.
     */
    public void logout(Context appContext, boolean removePromotedDialogs) {

        // Link-share downloads are stopped only while their queue is running; the downloader
        // object itself is kept.
        if (linkShareDownloader != null && linkShareDownloader.jobQueue.running) {
            linkShareDownloader.stopAll();
        }

        // Removes the saved user so that the next init does not log back in.
        User.clear(PreferenceManager.getDefaultSharedPreferences(application));
        
        // 删除所有通知
        CommonUtils.cancelAllNotifications(appContext);

        // The service is sent a stop command first and then stopped.
        if (MediaPlaybackService.running) {
            Intent intent = new Intent(appContext, MediaPlaybackService.class);
            intent.putExtra("command", "stop");
            appContext.startService(intent);
            appContext.stopService(intent);
        }

        // 终止推送服务
        if (PushService.running) {
            PushService.disconnect();
        }
        
        // 停止自动回传服务
        AutoBackupHelper.stop();

        // The last selected tab is reset only when asked and only if a user preference store
        // exists.
        if (removePromotedDialogs && getSession() != null && getSession().taskHelper != null) {
            getSession().taskHelper.setLastSelectedTab(0);
        }

        if (fileModifyDetector != null) {
            fileModifyDetector.detach();
        }
        YunpanApplication myApp = (YunpanApplication) appContext.getApplicationContext();
        // Called while getUser() is still set, before shutdown().
        myApp.phoneManager.onLogout(appContext, getUser(), this);

        // Stops each managed component; their fields stay set until release().
        shutdown();

        MainProxyActivity.startLogout(appContext);
        
        if (PlatformCompat.isHoneycombOrLater() == false) {
            Intent intent = new Intent("yunpan.finish");
            appContext.sendBroadcast(intent);
        }
    }

    /**
     * Clears the stopped flag and fills the shared session for this user. The session object is
     * reused, so code that already holds getSession() sees the new values.
     */
    public void onUserLogin(User user) {
        stopped = false;

        AppComponents session = this.session;

        // For user name u1 the database file is main__u1.db, and preferences go to user_u1 under
        // u1_config.
        DatabaseHelper dbHelper = new com.qihoo.yunpan.core.database.DatabaseHelper(application, "main__" + user.username
                + ".db", null, 3);
        session.dataStore = new DatabaseWrapper(dbHelper);
        session.user = user;
        session.user.save(session.preferences);
        session.taskHelper = new PreferenceStore(application, "user_" + user.username, user.username + "_config");

        // For user u1 the cache directory is <save dir>/u1, the temp directory is
        // EXTERNAL_DIR/u1/.c, and its img and file subfolders become the download and thumbnail
        // directories.
        File cacheDir = session.taskHelper.getSaveDirectory();

        session.cacheDir = new File(cacheDir, session.user.username);
        session.tempDir = new File(new File(AppConfig.EXTERNAL_DIR, session.user.username), ".c");
        session.downloadDir = new File(session.tempDir, "img");
        session.thumbDir = new File(session.tempDir, "file");
        session.contentResolver = application.getContentResolver();
        session.taskHelper.removeKey("gsp");
        session.taskHelper.removeKey("ver");
        session.taskHelper.removeKey("first-sync");

        // mkdirs on these two also creates the temp directory above them.
        if (!session.thumbDir.isDirectory()) {
            session.thumbDir.mkdirs();
        }

        if (!session.downloadDir.isDirectory()) {
            session.downloadDir.mkdirs();
        }

        // When this handler reports an expired session, LogoutCallback logs the user out through
        // the singleton.
        session.managers.bizManager = new ErrorHandler(session, new LogoutCallback(this));

        getSession().taskHelper.setUserName(FilePaths.currentPath);
        
        // This fallback runs after the database and preference names were already built from the
        // original user name.
        if (TextUtils.isEmpty(user.username)) {
            user.username = getSession().taskHelper.getUserName();
        }

        clearStopped();

        // Runs once the session is complete and before any component is created.
        UpgradeHelper.upgradeUserIfNeeded(application, getSession());

        // These getters are called only for their side effect: each creates and caches its
        // component now, after the session database exists, instead of on first use.
        getPathResolver();
        getDownloadManager();
        getUploadDisk();
        getAutoBackupUpload();
        getNodeManager();
        getMailBoxManager();
        getGroupManager();
        getMediaLoader();
        getFavoriteManager();
        getSafeBoxManager();
        getFileModifyDetector().restore(session.taskHelper);

        application.startService(new Intent(application, PushService.class));
        AutoBackupHelper.start();
        Logger.debug("login", "User logged in. User dir is: " + session.cacheDir.toString());
        
        // Uses the global database, not the per-user one.
        LinkShareDao.resetLinkShareOwner(globalComponents.dataStore.getDatabase(), user);

        ContacterMarkTable.createTable(session.dataStore.getDatabase());
    }

    /**
     * 取得应该销毁的组件
     * 
     * @return 组件数组
     */
    private final Startable[] getManagedComponents() {
        //@formatter:off
        Startable[] components = CommonUtils.asArray(new Startable[] {
            mediaLoader, 
            backupManager, 
            transferProgressManager,
            downloadManager, 
            downloadBackup,
            uploadDisk, 
            autoBackupUpload,
            nodeManager, 
            cacheConfig,
            nodeManagerPathResolver, 
            favoriteManager, 
            albumManager,
            localModificationListener,
            safeBoxManager,
            groupManager,
            mailBoxManager,
            pathResolver
        });
        //@formatter:on
        return components;
    }

    /**
     * stop all components
     */
    @Override
    public void shutdown() {
        Logger.debug(TAG, "############## Stopping GlobalManager.");
        // Set before any component stops, so isLoggedIn already returns false while they shut
        // down.
        this.stopped = true;

        for (Startable component : getManagedComponents()) {
            if (component != null) {
                // A failure in one component is printed and the loop goes on, so later components
                // still stop. Only the fields listed in getManagedComponents are stopped; the
                // link-share downloader and the location provider, for example, are not.
                try {
                    Logger.debug(TAG, "Stopping " + component.getClass().getName());
                    component.shutdown();
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }
        Logger.debug(TAG, "############## GlobalManager Stopped");

    }

    @Override
    public void release() {
        Logger.debug(TAG, "############## Destroying GlobalManager.");

        for (Startable component : getManagedComponents()) {
            if (component != null) {
                try {
                    Logger.debug(TAG, "Destroying " + component.getClass().getName());
                    // Components are released only after shutdown() has set the stopped flag. A
                    // release without an earlier shutdown skips them but still nulls the fields
                    // below.
                    if (isShutdown()) {
                        component.release();
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }
        }

        // The database is closed only once. The user is cleared only in this branch, so with a
        // closed or missing database the user stays set.
        if (session != null && session.dataStore != null && !session.dataStore.isClosed()) {
            session.dataStore.close();
            session.dataStore = null;
            session.user = null;
        }

        // Nulling lets the getters build fresh components at the next login. The link-share
        // downloader and manager, the low-priority executor, the table schema, the monitor and the
        // global components keep their instances.
        nodeManager = null;
        mailBoxManager = null;
        cacheConfig = null;
        uploadDisk = null;
        downloadManager = null;
        transferProgressManager = null;
        weChatShareHelper = null;
        backupManager = null;
        mediaLoader = null;
        favoriteManager = null;
        albumManager = null;
        safeBoxManager = null;
        pathResolver = null;
        groupManager = null;
        autoBackupUpload = null;

        favoriteManager = null;
        localModificationListener = null;
        nodeManagerPathResolver = null;

        fileModifyDetector = null;
        locationProvider = null;
        
        Logger.debug(TAG, "############## GlobalManager Destroyed.");
    }

    @Override
    public boolean isShutdown() {
        return stopped;
    }

    public void clearStopped() {
        stopped = false;
    }

    /**
     * The check never fails after construction, because the constructor sets the monitor and
     * nothing here clears it.
     */
    public void addNetworkListener(NetworkListener listener) {
        if (networkMonitor != null) {
            networkMonitor.addNetworkListener(listener);
        }
    }

    public void removeNetworkListener(NetworkListener listener) {
        if (networkMonitor != null) {
            networkMonitor.removeNetworkListener(listener);
        }
    }

    public HostSelector getHostSelector() {
        return networkMonitor.getNetworkDetail();
    }

    public boolean isNetworkConnected() {
        return networkMonitor.isOnline();
    }

    public boolean hasActiveTransfers() {
        // && binds tighter than ||, so this is true when any one of the four queues exists and is
        // running.
        return downloadManager != null && downloadManager.jobQueue != null && downloadManager.jobQueue.running
                || downloadBackup != null && downloadBackup.jobQueue != null && downloadBackup.jobQueue.running
                || uploadDisk != null && uploadDisk.state != null && uploadDisk.state.running
                || linkShareDownloader != null && linkShareDownloader.jobQueue != null
                && linkShareDownloader.jobQueue.running;
    }

    /**
     * True when node's server path lies directly inside parent's, compared without regard to case.
     * Trace: parent /a/b becomes /a/b/, and node /A/B/c.txt has parent /A/B, which becomes /A/B/
     * and matches. A parent with no path counts as root, so node /x matches it; a node path with
     * no slash has no parent and gives false.
     */
    public boolean equalsPath(FileNode parent, FileNode node) {
        boolean result = false;

        if (parent != null && node != null) {

            if (node.fullServerPath != null) {

                String parentPath = parent.fullServerPath;
                if (parentPath == null) {
                    parentPath = "/";
                }

                if (!parentPath.endsWith("/")) {
                    parentPath = parentPath + "/";
                }

                File nodeFile = new File(node.fullServerPath);
                if (nodeFile != null) {
                    String nodeParentPath = nodeFile.getParent();
                    if (nodeParentPath != null) {
                        if (!nodeParentPath.endsWith("/")) {
                            nodeParentPath = nodeParentPath + "/";
                        }

                        if (nodeParentPath.compareToIgnoreCase(parentPath) == 0) {
                            result = true;
                        }

                    }
                }

            }
        }
        return result;
    }

    /**
     * Any error from the check is printed and reported as no connection.
     */
    public static boolean isNetworkAvailable() {
        boolean connect = false;

        try {
            connect = NetworkMonitor.isConnected(application);
        } catch (Throwable th) {
            th.printStackTrace();
        }

        return connect;
    }

    public LinkShareManager getLinkShareManager()  {
        if (linkShareManager == null) {
            linkShareManager = new LinkShareManager();
        }
        return linkShareManager;
    }
    
    /**
     * Built over globalComponents rather than the user session, so it is not bound to one login.
     */
    public LinkShareDownloader getLinkShareDownloader()  {
        if (linkShareDownloader == null) {
            linkShareDownloader = new LinkShareDownloader("download_disk", "downloadblock_disk", globalComponents);
            // Takes the network listener's service slot.
            networkListener.serviceListener = linkShareDownloader;
        }
        // Runs on every call, not only on creation, so the queue may be added to transferProgressManager
        // more than once.
        if (transferProgressManager != null) {
            transferProgressManager.bindMediaManager(linkShareDownloader);
        }
        
        // A stopped low-priority executor is rebuilt while the global downloads are still running.
        if (!linkShareDownloader.isShutdown() && lowPriorityExecutor != null && lowPriorityExecutor.isShutdown()) {
            this.lowPriorityExecutor = null;
            this.getLowPriorityExecutor();
        }

        return linkShareDownloader;
    }

    public void refreshFiles() {
        if (isLoggedIn()) {
            getNodeManager().requestRefreshChildren(null, FileNode.RootNode, false);
        }
    }

    /**
     * result must not be null. Ids already in the map are overwritten, and ids from earlier lists
     * stay.
     */
    public void setAlbums(ArrayList<AlbumBase> result) {
        albumList = result;
        
        for (AlbumBase album : albumList) {
            albumsByName.put(album.getId(), album);
        }
    }
    
    public ArrayList<AlbumBase> getAlbums() {
        return albumList;
    }

    /**
     * Does nothing for an unknown id. The album object is the same one stored in albumList, so the
     * rename shows there too.
     */
    public void updateAlbumName(String albumId, String newName) {
        if (albumsByName.containsKey(albumId)) {
            AlbumBase album = albumsByName.get(albumId);
            album.setName(newName);
        }
    }

    /**
     * Returns null both for an unknown id and for an id mapped to null.
     */
    public AlbumBase getAlbum(String albumId) {
        if (albumsByName.containsKey(albumId)) {
            return albumsByName.get(albumId);
        }
        return null;
    }

}
