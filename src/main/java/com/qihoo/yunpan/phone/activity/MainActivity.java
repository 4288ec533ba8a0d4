/*
 * Hosts the four-tab main screen and routes notification and deep-link intents to tabs or other
 * screens. onCreate turns away a logged-out user. Otherwise it registers the activity as an
 * ActionListener on the global manager and its sub-managers, builds the pager and a fragment list
 * whose index is the tab number, and then passes its own launch intent through onNewIntent.
 * Actions that arrive through actionPerformed are split by their high 16 bits: one module goes to
 * the current tab's fragment and everything else goes to handleAction. handleAction drives update
 * checks, the auto-backup notification, error toasts and action mode. currentTab is the shared
 * state that back handling, result forwarding, title updates and the title button all read.
 */
package com.qihoo.yunpan.phone.activity;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.actionbarsherlock.view.ActionMode;
import com.qihoo.yunpan.core.api.ApiErrors;
import com.qihoo.yunpan.core.beans.AppVersionInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.AppUpdater;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.CrashReporter;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.friendchat.ChatActivity;
import com.qihoo.yunpan.friendscircle.FriendsCircleActivity;
import com.qihoo.yunpan.group.fragment.GroupListFragment;
import com.qihoo.yunpan.phone.fragment.IndexFragment;
import com.qihoo.yunpan.phone.fragment.MainFragmentBase;
import com.qihoo.yunpan.phone.fragment.MoreFragment;
import com.qihoo.yunpan.phone.fragment.NewFindsFragment;
import com.qihoo.yunpan.phone.fragment.NewSharesFragment;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.widget.MainTabBar;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpan.safebox.fragment.SafeBoxFragment;
import com.qihoo.yunpan.search.SearchActivity;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends ActivityBase implements View.OnClickListener, ActionListener {

    public static final String TAG = "MainActivity";

    /**
     * 按下了群聊通知
     */
    public static final String ACTION_GROUP = "com.qihoo.yunpan.GROUP";

    /**
     * 打开指定名称的文件夹
     */
    private static final String ACTION_FILELIST = "com.qihoo.yunpan.FILELIST";
    /**
     * Extra read by the FILELIST branch of onNewIntent: the name of a folder directly under the
     * root.
     */
    public static final String EXTRA_FILE_DIR_NAME = "file_dir_name";


    /**
     * 按下了相册备份通知
     */
    public static final String ACTION_WARNING_BACKUP = "com.qihoo.yunpan.WARNING_BACKUP";
    /**
     * Album name that is put into the toast shown when ACTION_WARNING_BACKUP arrives.
     */
    public static final String EXTRA_ALBUM_BACKUP = "album_backup";

    /**
     * 按下了联系人列表
     */
    public static final String ACTION_CHAT = "com.qihoo.yunpan.ACTION_CHAT";
    /**
     * Both qid and name must be non-empty for ACTION_CHAT to open a chat; they are copied onto the
     * ChatActivity intent under the same keys.
     */
    public static final String EXTRA_QID = "qid";
    public static final String EXTRA_NAME = "name";

    /**
     * 跳转到tab页面的标志
     */
    public static final String EXTRA_TAB_INDEX = "tab_index";

    public static final String EXTRA_GROUP_NOTIFY = "group_notify";

    /**
     * 按下了保险箱
     */
    private static final String ACTION_SAFEBOX = "com.qihoo.yunpan.SAFEBOX";

    /**
     * 按下了朋友圈
     */
    public static final String ACTION_FRIENDS_CIRCLE = "com.qihoo.yunpan.FRIENDS_CIRCLE";

    /**
     * 按下了其他通知
     */
    public static final String ACTION_OTHER = "com.qihoo.yunpan.OTHER";

    MainView mainView;
    private TextView titleNameView;
    private TextView titleRightTextView;
    private ImageView titleRightIconView;
    private MainPagerAdapter pagerAdapter;
    /**
     * One id for the auto-backup notification, so each show replaces the previous one and every
     * cancel removes it.
     */
    private final int notificationId = 100003;
    /**
     * Created on first use on Honeycomb and later, then reused for every update; the
     * older-platform path builds a fresh builder on each call.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    /**
     * Main-thread handler that runs the delayed exitRunnable after the first back press.
     */
    private Handler handler;

    /**
     * 账户管理
     */
    private GlobalManager accountManager;

    /**
     * 应用升级检查
     */
    private AppUpdater appUpdater;

    /**
     * 启动时是否还原上次的tab
     */
    private boolean restoreLastTab = false;

    /**
     * Time of the last upgrade check in epoch milliseconds; 0 means no check has run in this
     * instance.
     */
    private long lastCheckTime = 0;

    /**
     * 当前tab的序号
     */
    int currentTab = -1;

    /**
     * Tab fragments in tab order; an index here equals a tab number, so the list is read directly
     * with currentTab.
     */
    ArrayList<MainFragmentBase> fragments = new ArrayList<MainFragmentBase>();

    /**
     * True between onResume and onPause.
     */
    boolean resumed = false;
    /**
     * Set by the first unhandled back press; a second press while it is still set exits the app.
     */
    boolean exitPending = false;

    /**
     * Posted 2000 ms after the first back press.
     */
    private final Runnable exitRunnable = new ResetMainFlagRunnable(this);

    /**
     * CLEAR_TOP removes activities stacked above an existing MainActivity. Whether the action then
     * reaches onNewIntent directly or through a new instance's onCreate, the same routing runs.
     */
    public static final void startSafeBox(Context ctx) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction(ACTION_SAFEBOX);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    /**
     * The folder name is later matched only against the root's direct children.
     */
    public static final void startFileList(Context ctx, String name) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction(ACTION_FILELIST);
        intent.putExtra(EXTRA_FILE_DIR_NAME, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }

    public static final void startWarningBackup(Context ctx, String name) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction(ACTION_WARNING_BACKUP);
        intent.putExtra(EXTRA_ALBUM_BACKUP, name);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ctx.startActivity(intent);
    }


    /**
     * No CLEAR_TOP flag here; onNewIntent applies the index after any action branch.
     */
    public static final void startWithTab(Context ctx, int tabIndex) {
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.putExtra(EXTRA_TAB_INDEX, tabIndex);
        ctx.startActivity(intent);
    }

    /**
     * The copy keeps the action, extras and flags of the incoming intent and only changes the
     * target component, so it is routed exactly like an intent sent to MainActivity.
     */
    public static final void forwardIntent(Context ctx, Intent intent) {
        Intent newIntent = new Intent(intent);
        newIntent.setClass(ctx, MainActivity.class);
        ctx.startActivity(newIntent);
        activityStartAnimation(ctx);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mCallback = new MainActionModeCallback(this);
        // The file refresh is requested before the login check, so it also happens for an instance
        // that finishes right away.
        GlobalManager.getInstance().refreshFiles();
        super.onCreate(savedInstanceState);
        Logger.d(TAG, "Creating MainActivity.");

        // Both are created before the login check, so they exist even for an instance that
        // finishes immediately.
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        handler = new Handler();

        // Logged-out path: logout handles the redirect. Returning early leaves accountManager
        // null, and onDestroy and onResume test for that before touching the managers.
        if (!GlobalManager.getInstance().isLoggedIn()) {
            Logger.d(TAG, "Has no user logged in, redirect to login page.");
            GlobalManager.getInstance().logout(this, false);
            finish();
            return;
        }

        accountManager = GlobalManager.getInstance();
        appUpdater = getAppUpdater();

        // The activity listens on six managers here; onDestroy removes it from the same six.
        accountManager.addListener((ActionListener) this);
        // The download manager reports to this activity only for the single action id listed.
        accountManager.getDownloadManager().addListener(this, new int[]{131072016});
        accountManager.getUploadDisk().addListener(this);
        accountManager.getNodeManager().addListener(this);
        accountManager.getTransferProgressManager().addListener(this);
        accountManager.getAutoBackupUpload().addListener(this);

        mainView = new MainView(this);
        setContentView(mainView);

        titleNameView = (TextView) this.findViewById(R.id.ac_title_name);
        titleRightTextView = (TextView) this.findViewById(R.id.ac_title_right_text);
        titleRightIconView = (ImageView) this.findViewById(R.id.ac_title_right_icon);

        // Only the two right-hand title views get this activity as their click listener here.
        titleRightTextView.setOnClickListener(this);
        titleRightIconView.setOnClickListener(this);

        // The same adapter also receives the pager's page-change events.
        pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
        mainView.setPagerAdapter(pagerAdapter);
        mainView.setOnPagerChangeListener(pagerAdapter);

        // A stored tab of 3 or more falls back to 0; for example, a stored 3 opens tab 0.
        if (restoreLastTab) {
            currentTab = accountManager.getSession().taskHelper.getLastSelectedTab();
            if (currentTab >= 3) {
                currentTab = 0;
            }
        } else {
            currentTab = 0;
        }

        // Must run after currentTab is settled, because setupViews hands it to the pager and the
        // tab bar.
        setupViews();

        accountManager.getSession().taskHelper.setLastLaunchTime(System.currentTimeMillis());

        Logger.flushSink();
        new CrashReporter().check(this);
        // The launch intent takes the same routing as later intents. It comes last because the
        // branches read the fragments and mainView built above.
        onNewIntent(getIntent());
    }

    private void initTabListener() {
        MainTabBar tabView = mainView.getTabView();
        tabView.setTabListener(new MainTabListenerImpl(this));
        tabView.setSelectTab(currentTab);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when onCreate bailed out for a logged-out user, which leaves accountManager
        // null, or when the manager has already shut down.
        if (accountManager != null && !accountManager.isShutdown()) {
            accountManager.removeListener(this);
            accountManager.getDownloadManager().removeListener(this);
            accountManager.getUploadDisk().removeListener(this);
            accountManager.getNodeManager().removeListener(this);
            accountManager.getTransferProgressManager().removeListener(this);
            accountManager.getAutoBackupUpload().removeListener(this);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Intents carrying the 0x4000 flag bit are ignored completely, including their tab-index
        // extra.
        if ((intent.getFlags() & 0x4000) == 0) {
            handleIntent(intent);
            String action = intent.getAction();
            if (ACTION_CHAT.equals(action)) {
                String qid = intent.getStringExtra(EXTRA_QID);
                String name = intent.getStringExtra(EXTRA_NAME);

                if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(name)) {
                    Intent chatIntent = new Intent(this, ChatActivity.class);
                    chatIntent.putExtra(EXTRA_QID, qid);
                    chatIntent.putExtra(EXTRA_NAME, name);
                    // The chat screen opens 500 ms later through a freshly created Handler rather
                    // than at once.
                    new Handler().postDelayed(new StartActivityRunnable(this, chatIntent), 500);
                }
            } else if (ACTION_SAFEBOX.equals(action)) {
                // Page 3 is selected first; the authentication check then runs only if the
                // fragment at currentTab is a SafeBoxFragment.
                mainView.setCurrentPage(3, false);
                Fragment fragment = fragments.get(currentTab);
                if (fragment instanceof SafeBoxFragment) {
                    ((SafeBoxFragment) fragment).asyncIsAuthentication();
                }
            } else if (ACTION_GROUP.equals(action)) {
                // Same pattern for page 2: the refresh runs only if the fragment at currentTab is
                // a GroupListFragment.
                mainView.setCurrentPage(2, false);
                Fragment fragment = fragments.get(currentTab);
                if (fragment != null && fragment instanceof GroupListFragment) {
                    ((GroupListFragment) fragment).refresh();
                }
            } else if (ACTION_FILELIST.equals(action)) {
                String name = intent.getStringExtra(EXTRA_FILE_DIR_NAME);
                FileNode targetNode = null;
                // Only the root's direct children are searched. The first directory whose name
                // equals the extra exactly wins, and a missing or null name falls back to opening
                // the root.
                List<FileNode> nodes = accountManager.getNodeManager().loadChildNodes(FileNode.RootNode);
                for (FileNode node : nodes) {
                    if (node.isDir() && node.name.equals(name)) {
                        targetNode = node;
                        break;
                    }
                }
                if (targetNode != null) {
                    FileBoxActivity.start(this, targetNode);
                } else {
                    FileBoxActivity.start(this, FileNode.RootNode);
                }
            } else if (ACTION_WARNING_BACKUP.equals(action)) {
                mainView.setCurrentPage(1, false);

                String albumName = intent.getStringExtra(EXTRA_ALBUM_BACKUP);
                // A missing extra is concatenated as the text null.
                String warning = "照片将备份到网络相册“" + albumName + "”中，记得来看哦～～";
                CommonUtils.showLongToast(this, warning);

            } else if (ACTION_FRIENDS_CIRCLE.equals(action)) {
                FriendsCircleActivity.start(this);
            } else if (ACTION_OTHER.equals(action)) {

            }

            // Applied after the action branches, so it overrides the page they chose; for example,
            // ACTION_GROUP with tab_index 0 ends on page 0. The default of -1 leaves the page
            // alone.
            int selectIndex = intent.getIntExtra(EXTRA_TAB_INDEX, -1);
            if (selectIndex != -1) {
                mainView.setCurrentPage(selectIndex, false);
            }

            CommonUtils.initAllianceSdk(GlobalManager.getInstance().getApplication());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Guarded because a logged-out instance never set accountManager, and the session may have
        // ended since then.
        if (accountManager != null && accountManager.isLoggedIn()) {
            accountManager.getNodeManager().requestRefreshToken();
            accountManager.getNodeManager().scheduleCheckActive();
            accountManager.getNodeManager().dispatch(399769604, new Object[0]);
        }

        onResumeHook();
        // Called on every resume but acts at most once per 20 minutes.
        refreshIfStale();
        resumed = true;
    }

    @Override
    protected void onPause() {
        resumed = false;
        super.onPause();
    }

    private void onResumeHook() {
    }


    private void refreshIfStale() {
        long currentTime = System.currentTimeMillis();
        // 20 * 60 * 1000 = 1,200,000 ms. For example, after a check at time T, a resume at T+19
        // min does nothing, while one at T+21 min checks again and moves lastCheckTime.
        if (lastCheckTime == 0 || currentTime > lastCheckTime + 20 * 60 * 1000) {
            lastCheckTime = currentTime;
            appUpdater = getAppUpdater();
            // No upgrade report is made while an update download is in progress.
            if (!appUpdater.isDownloading()) {
                appUpdater.reportUpgradeResult(accountManager, false, 0);
            }
        }
    }

    /**
     * Lazily creates one AppUpdater for this activity and returns that same instance afterwards.
     */
    private AppUpdater getAppUpdater() {
        if (appUpdater == null) {
            appUpdater = new AppUpdater(this);
        }
        return appUpdater;
    }

    private final void setupViews() {
        createFragments();
        initTabListener();
    }

    /**
     * Insertion order defines the tab numbers: 0 IndexFragment, 1 NewSharesFragment, 2
     * NewFindsFragment, 3 MoreFragment.
     */
    private void createFragments() {
        IndexFragment fragment1 = new IndexFragment();
        fragments.add(fragment1);

        NewSharesFragment fragment2 = new NewSharesFragment();
        fragments.add(fragment2);

        NewFindsFragment fragment3 = new NewFindsFragment();
        fragments.add(fragment3);

        MoreFragment fragment4 = new MoreFragment();
        fragments.add(fragment4);

        pagerAdapter.setFragments(fragments);

        mainView.setInitialPage(currentTab);
    }

    @Override
    public void onBackPressed() {
        //首先倒给当前pagerAdapter里的fragment处理，如果不拦截，则按照默认情况处理
        if (fragments != null) {
            // The current fragment gets two chances: its own onBackPressed, then action 65929217.
            // The exit logic runs only if the first returns false and the second returns
            // UNHANDLED.
            if (!fragments.get(currentTab).onBackPressed()
                    && ActionResult.UNHANDLED == fragments.get(currentTab).actionPerformed(65929217)) {
                CommonUtils.cancelToast();
                if (!exitPending) {
                    exitPending = true;
                    // First press: arm exitPending, show the quit hint and schedule exitRunnable
                    // for 2000 ms later.
                    handler.postDelayed(exitRunnable, 2000);
                    CommonUtils.showToastRes(this, R.string.msg_quit);
                } else {
                    // Second press within the window: the quit is recorded in the session before
                    // the app leaves.
                    accountManager.getSession().taskHelper.setQuitFlag(true);
                    exitApp();
                }
            }
        }
    }

    public void exitApp() {
        // The task moves to the background before the activity finishes; below Honeycomb a
        // yunpan.finish broadcast is also sent.
        moveTaskToBack(true);
        if (!ViewCompat.isHoneycombOrLater()) {
            Intent t = new Intent("yunpan.finish");
            sendBroadcast(t);
        }
        finish();
        activityTransferNoAnimation(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Fragment fragment = fragments.get(currentTab);
        // Results go only to the current tab's fragment, and only while that fragment is attached.
        if (fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Records the tab and updates the title bar for it. A value outside 0 to 3 still changes
     * currentTab but leaves the title as it was.
     */
    void selectTab(int tab) {
        currentTab = tab;
        if (restoreLastTab) {
            if (accountManager != null) {
                accountManager.getSession().taskHelper.setLastSelectedTab(currentTab);
            }
        }
        // Tab 0 (Home) shows the search icon, 1 (Share) the contacts icon, 2 (Discover) hides both
        // right-hand views, and 3 (Toolbox) shows the settings icon; onClick maps the icon by the
        // same numbers.
        if (currentTab == 0) {
            titleNameView.setText("首页");
            titleRightIconView.setImageResource(R.drawable.icon_search);
            titleRightIconView.setVisibility(View.VISIBLE);
            titleRightTextView.setVisibility(View.GONE);
        } else if (currentTab == 1) {
            titleNameView.setText("分享");
            titleRightIconView.setImageResource(R.drawable.icon_contact);
            titleRightIconView.setVisibility(View.VISIBLE);
            titleRightTextView.setVisibility(View.GONE);
        } else if (currentTab == 2) {
            titleNameView.setText("发现");
            titleRightTextView.setVisibility(View.GONE);
            titleRightIconView.setVisibility(View.GONE);
        } else if (currentTab == 3) {
            titleNameView.setText("工具箱");
            titleRightIconView.setImageResource(R.drawable.icon_setting);
            titleRightIconView.setVisibility(View.VISIBLE);
            titleRightTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public Object actionPerformed(int action, Object... Params) {
        //按模块分发，高16位为模块号
        switch (action & 0xffff0000) {
            // For example, 419430401 & 0xffff0000 = 419430400, so the whole call and its return
            // value are handed to the current tab's fragment.
            case 419430400:
                return fragments.get(currentTab).actionPerformed(action, Params);
            case 308019200:
                // 308019201 masks to 308019200 and lands here. Params[0] is the tab and Params[1]
                // the badge count, and the action still continues into handleAction.
                if (action == 308019201) { //刷新badge信息

                    int tabReq = (Integer) Params[0];
                    int num = (Integer) Params[1];
                    MainTabBar tabBar = mainView.getTabView();
                    tabBar.setBadge(tabReq, num);
                }
                return handleAction(action, Params);
            default:
                return handleAction(action, Params);
        }
    }

    /**
     * Handles actions that no fragment claimed. Unknown ids and the branches that break return
     * null; the others return true.
     */
    private Object handleAction(int action, Object... Params) {
        switch (action) {
            case 203161602:
                appUpdater.dismissCheckingDialog();
                break;
            case 203161601:
                appUpdater.dismissCheckingDialog();
                // Params must be AppVersionInfo, Boolean force and Integer intention, in that
                // order. It returns true before reading the last two when auto download is not
                // allowed, and only intention 0 starts checkUpdate.
                AppVersionInfo chekcVerInfo = (AppVersionInfo) Params[0];
                if (!AppUpdater.isAutoDownloadAllowed(MainActivity.this, chekcVerInfo)) {
                    return true;
                }

                boolean force = (Boolean) Params[1];
                int intention = (Integer) Params[2];

                if (intention == 0) {
                    appUpdater.checkUpdate(this, chekcVerInfo, force, false);
                }

                break;

            case 137625629:
                // Params[0] is a count, and nothing changes while auto backup is started.
                // Otherwise a count of 0 clears the notification, and a non-zero count shows it
                // only if auto backup is on; for example, 5 is formatted into the notification
                // text.
                int total = (Integer) Params[0];
                if (!accountManager.getSession().taskHelper.isAutoBackupStarted()) {
                    if (total == 0) {
                        notificationManager.cancel(notificationId);
                    } else if (GlobalManager.getInstance().getSession().taskHelper.isAutoBackupOn()) {
                        showAutoBackupNotification(getString(R.string.auto_backup_notification_content, total));
                    }
                }
                return true;
            case 137625627: {
                boolean isBackupOn = accountManager.getSession().taskHelper.isAutoBackupOn();
                boolean isBackupStarted = accountManager.getSession().taskHelper.isAutoBackupStarted();
                // Clears the notification when backup is switched off or is already running.
                if (!isBackupOn || isBackupStarted) {
                    notificationManager.cancel(notificationId);
                }
            }
            return true;

            case 137625620:
                accountManager.getMediaLoader().checkAutoBackup();
                return true;
            case 137625628: {
                accountManager.getMediaLoader().checkAutoBackup();
            }
            return true;
            case 137625612: {
                accountManager.getAlbumManager().dispatch(275251201, new Object[0]);
            }
            return Boolean.TRUE;
            case 137625623:
                notificationManager.cancel(notificationId);
                return true;
            case 66256898:
                GlobalManager.getInstance().logout(this, false);
                break;
            case 281804801:
                CallActionMode();
                break;
            case 281804802:
                finishActionMode();
                break;
            case 131072016:
                return Boolean.TRUE;
            case 65994753:
                // Each error gets at most one toast. Network errors show a fixed string; other
                // errors show text only when the server error code is non-zero, and the table
                // schema builds that text from the code and the server message.
                ApiException error = (ApiException) Params[0];
                if (ApiErrors.isNetworkError(error)) {
                    CommonUtils.showToastRes(this, R.string.network_disabled);
                } else {
                    if (error != null) {
                        if (error.response != null) {
                            if (error.response.errorCode != 0) {
                                CommonUtils.showToast(this, accountManager.getTableSchema().getErrorMessage(String.valueOf(error.response.errorCode), error.response.errorMessage));
                            }
                        }
                    }
                }
                // Separately from the toast, error codes 2006 and 2008 are also passed to the node
                // manager for global handling.
                switch (ApiErrors.getErrorCode(error)) {
                    case 2006:
                    case 2008:
                        accountManager.getNodeManager().requestHandleGlobalError(error);
                        break;
                }
                break;
            case 65994757:
                String errMsg = ApiErrors.getErrorMessage((ApiException) Params[0]);
                CommonUtils.showToast(this, errMsg);
                break;
        }

        return null;
    }

    private void handleIntent(Intent intent) {
        if (intent == null || intent.getExtras() == null) {
            return;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ac_title_name:
                MoreActivity.start(this);
                break;
            case R.id.ac_title_right_icon:
                // Icon action per tab: 0 opens search, 1 the friend list, 3 settings. Tab 2 hides
                // the icon, so it has no case.
                if (currentTab == 0) {
                    SearchActivity.start(this);
                } else if (currentTab == 1) {
                    AllFriendsActivity.start(this, false);
                } else if (currentTab == 3) {
                    SettingActivity.start(this);
                }

                break;
        }
    }

    @Override
    public void callActionMode(ActionMode.Callback mCallback) {
        super.callActionMode(mCallback);
    }


    /**
     * Shows the dialog built by DialogFactory.createUploadDialog, with a FolderUploadTypeListener
     * bound to this activity.
     */
    final void showExitDialog() {
        Dialog dialog = DialogFactory.createUploadDialog(this, new FolderUploadTypeListener(this), true);
        dialog.show();
    }

    private void showAutoBackupNotification(CharSequence msg) {
        // Below Honeycomb a standard notification is built on each call; from Honeycomb on, the
        // custom notification_auto_backup layout carries the text and the builder is reused.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            NotificationCompat.Builder b = new NotificationCompat.Builder(this);
            b.setSmallIcon(R.drawable.ic_stat_notification);
            b.setContentTitle(getString(R.string.auto_backup_notification_title));
            b.setTicker("正在备份照片");
            // A null message becomes an empty string here, while the custom-layout path passes msg
            // as given.
            b.setContentText(msg == null ? "" : msg);
            Intent i = new Intent(GlobalManager.getApplication(), AutoBackUpSettings.class);
            // Request code 0 and flags 0; tapping the notification opens AutoBackUpSettings.
            PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
            b.setContentIntent(pi);
            Notification n = b.getNotification();
            // FLAG_NO_CLEAR stops the user from clearing it, so only a cancel with notificationId
            // removes it.
            n.flags |= Notification.FLAG_NO_CLEAR;
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            nm.notify(notificationId, n);
        } else {
            RemoteViews views = new RemoteViews(getPackageName(), R.layout.notification_auto_backup);
            Intent i = new Intent(GlobalManager.getApplication(), AutoBackUpSettings.class);
            PendingIntent pi = PendingIntent.getActivity(this, 0, i, 0);
            if (notificationBuilder == null) {
                notificationBuilder = new NotificationCompat.Builder(this);
            }
            views.setTextViewText(R.id.text, msg);
            notificationBuilder.setSmallIcon(R.drawable.ic_stat_notification).setContentIntent(pi).setTicker("正在备份照片").setContent(views);
            Notification n = notificationBuilder.getNotification();
            n.flags |= Notification.FLAG_NO_CLEAR;
            notificationManager.notify(notificationId, n);
        }
    }

}
