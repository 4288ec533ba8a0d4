/*
 * Implements the file-browsing view for one group's shared storage: a pull-to-refresh list with a
 * folder path bar, file and folder counts, toolbars and a multi-select menu, all inside a
 * FrameLayout. Navigation goes through loadNode, which drops calls that come too soon after the
 * previous one, keeps the breadcrumb path in pathNodes and asks the group manager to load the
 * children. showNodes then fills the list and picks which of the list, empty, progress or
 * network-error views is visible. Clicks and events from the group, download and transfer-progress
 * managers all enter actionPerformed, which dispatches on the high bits of the action id. viewMode
 * drives selection for save, download, delete, rename and move. For members whose role is 0, most
 * actions show an add-to-group prompt instead.
 */
package com.qihoo.yunpan.group.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.manager.util.AnimationEndListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.group.fragment.GroupListFragment;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.ChoosePanFileActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeOptionsDialog;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.widget.BarStackLayout;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.MultiMenu;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * A FrameLayout rather than an Activity, despite its name. It is built with the hosting
 * ActivityBase and receives manager events as an ActionListener and list callbacks as a
 * FileListListener and FileActionListener.
 */
public class GroupMainActivity extends FrameLayout implements ActionListener, FileListListener, FileActionListener {
    /**
     * Public mode values 0 to 6, stored in viewMode. setMode switches on them, and each non-normal
     * mode puts the adapter into selection.
     */
    public static final int MODE_NORMAL = 0;
    public static final int MODE_SELECT = 1;
    public static final int MODE_COPY = 2;
    public static final int MODE_MOVE = 3;
    public static final int MODE_DELETE = 4;
    public static final int MODE_RENAME = 5;
    public static final int MODE_DOWNLOAD = 6;
    static final String GROUP_FILE_LIST_TAG = "GroupFileList";
    FileListAdapter listAdapter;
    FileToolBar bottomToolBar;
    private FileToolBar selectToolBar;
    private View footerLine;
    private AnimationDrawable loadingAnimation;
    LinearLayout progressLayout;
    LinearLayout progressBar;
    private LinearLayout netErrorLayout;
    private LinearLayout emptyLayout;
    private TextView emptyFolderView;
    private TextView emptyTipView;
    private ListView listView;
    PullToRefreshListView pullRefreshView;
    private BarStackLayout fileListContainer;
    private LocationBarView locationBar;
    /**
     * The current mode. setMode ignores a request for the mode already set, so the side effects in
     * its switch run only on a change.
     */
    private int viewMode = 0;
    /**
     * Static and shared: the constructor also copies the group into
     * GroupListFragment.currentGroup. The role checks, the path of every load and the ownership
     * checks all read this field.
     */
    public static GroupInfo2 currentGroup;
    /**
     * These private finals repeat MODE_NORMAL to MODE_RENAME. They are constant variables, which
     * is why they can serve as case labels in setMode.
     */
    private final int modeNormalValue = 0;
    private final int modeSelectValue = 1;
    private final int modeCopyValue = 2;
    private final int modeMoveValue = 3;
    private final int modeDeleteValue = 4;
    private final int modeRenameValue = 5;
    FileNode currentNode;
    FileNode clickedNode;
    /**
     * The breadcrumb from the group root to currentNode. loadNode trims it when an earlier entry
     * is reloaded, and navigateUp reads its second-last entry as the parent.
     */
    private ArrayList<FileNode> pathNodes = new ArrayList<FileNode>();
    public MultiMenu multiMenu;
    private Button addFileButton;
    private Button copyIdButton;
    ActivityBase activity;
    CancelToken cancelToken;
    GlobalManager coreManager;
    private FileNode rootNode;
    Dialog addDialog;
    Dialog waitDialog;
    TextView errorMessageView;
    private View contentView;
    /**
     * With lastOpTime, this throttles loadNode: a call within 500 ms of the last accepted call
     * returns without doing anything.
     */
    private final int clickIntervalMillis = 500;
    private long lastOpTime = 0;
    private boolean registered = false;
    /**
     * Maps a parent folder's nid to the nid of the child that was opened from it and that child
     * row's top offset, so the scroll position can be restored when returning to the parent.
     */
    private HashMap<String, Pair<String, Integer>> scrollPositions = new HashMap<String, Pair<String, Integer>>();
    /**
     * The nid that the next non-refresh showNodes should scroll to. It is cleared after one use,
     * and an empty string or null means no target.
     */
    protected String locatingNodeId = "";
    private OnIndexClickListener fileActionListener = new GroupFileActionListener(this);
    private final EmptyNodeListCallback deleteCallback = new GroupDeleteCallback(this);
    /**
     * list下拉刷新
     */
    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new GroupRefreshListener(this);

    private TextView fileCountView;
    private TextView catalogCountView;
    private final Runnable showProgressTask = new DelayedProgressTask(this);
    /**
     * This instance is the callback passed to every loadChildren call in loadNode. loadCallback is
     * a second, separate instance of the same class.
     */
    private final SimpleTaskCallback dataCallback = new GroupMainLoadCallback(this);
    SimpleTaskCallback loadCallback = new GroupMainLoadCallback(this);
    private AddFromPanCallback moveCallback = new AddFromPanCallback(this);
    DialogInterface.OnClickListener cancelListener = new GroupMainDismissListener(this);
    SaveCompleteListener actionCallback = new GroupMainRefreshListener(this);
    private final OnClickListener buttonClickListener = new AddFileClickListener(this);
    GroupChangeListener itemCallback = new GroupChangeHandler(this);

    /**
     * Registers with the group, download and transfer-progress managers, builds the views, then
     * starts loading the group's root folder with the progress view showing.
     */
    public GroupMainActivity(ActivityBase activity, ActionListener pControllerActivity,
                             GlobalManager pCoreManager, GroupInfo2 pGroupInfo, AttributeSet attrs) {
        super(activity, attrs);
        this.activity = activity;
        this.coreManager = pCoreManager;
        pCoreManager.getGroupManager().addListener(this);
        pCoreManager.getDownloadManager().addListener(this);
        pCoreManager.getTransferProgressManager().addListener(this);
        // Marks the listeners as added, so that setNewGroup does not add them a second time until
        // unregisterListeners clears this flag.
        registered = true;
        initViews();
        // Set after initViews and before loadNode, because loadNode, the empty tip and the role
        // checks all read currentGroup.
        currentGroup = pGroupInfo;
        GroupListFragment.currentGroup = pGroupInfo;
        rootNode = new FileNode();
        // The root folder is addressed by nid "0". navigateUp compares against the same value to
        // stop at the root.
        rootNode.nid = "0";
        rootNode.name = pGroupInfo.name;
        rootNode.gid = pGroupInfo.gid;
        showViewState(ViewState.Progress);
        // refresh=false and isUiThread=false. Because lastOpTime starts at 0, this first call is
        // never throttled.
        loadNode(rootNode, false, false);
        // The empty-group tip is formatted with the group id and set once here, not on every empty
        // result.
        if (emptyTipView != null){
        	String emptyTip = this.activity.getString(R.string.group_no_file_tip, currentGroup.gid);
        	emptyTipView.setText(emptyTip);
        }
        refresh();
    }

    public FileNode getCurrentNode() {
        return currentNode;
    }

    /**
     * Switches this view to another group. It adds the manager listeners again if
     * unregisterListeners removed them, then reloads from that group's root folder.
     */
    public void setNewGroup(GroupInfo2 pGroupInfo) {
        if (coreManager != null && !registered) {
            coreManager.getGroupManager().addListener(this);
            coreManager.getDownloadManager().addListener(this);
            coreManager.getTransferProgressManager().addListener(this);
            registered = true;
        }
        currentGroup = pGroupInfo;
        // A new local root is built here. The rootNode field keeps the node made in the
        // constructor.
        FileNode rootNode = new FileNode();
        rootNode.nid = "0";
        rootNode.name = pGroupInfo.name;
        rootNode.gid = pGroupInfo.gid;
        showViewState(ViewState.Progress);
        loadNode(rootNode, false, false);
    }

    /**
     * Builds the view tree: the location bar, the inflated list layout, two FileToolBars sharing
     * the same item set and action listener, and the BarStackLayout holding them. The MultiMenu is
     * added last.
     */
    private void initViews() {
        this.locationBar = new LocationBarView(this.activity);
        this.locationBar.init(this);
        View view = View.inflate(activity, R.layout.group_filelist, null);
        loadingAnimation = (AnimationDrawable) ((ImageView) view
                .findViewById(R.id.progressBarLoading)).getBackground();
        progressLayout = (LinearLayout) view.findViewById(R.id.progressLayout);
        progressBar = (LinearLayout) view.findViewById(R.id.progress);
        emptyLayout = (LinearLayout) view.findViewById(R.id.emptyLayout);
        emptyFolderView = (TextView) view.findViewById(R.id.empty_folder);
        emptyTipView = (TextView) view.findViewById(R.id.group_file_list_empty_tip);
        errorMessageView = (TextView) view.findViewById(R.id.errorMessage);
        netErrorLayout = (LinearLayout) view.findViewById(R.id.netLayout);
        view.findViewById(R.id.btnRetry).setOnClickListener(
                new GroupMainClickListener(this));
        setupListView(view);
        selectToolBar = new FileToolBar(this.activity);
        // Both toolbars get the same item set, so actions from either bar reach fileActionListener
        // in the same way.
        selectToolBar.setItems(186);
        selectToolBar.setFileActionListener(fileActionListener);
        bottomToolBar = new FileToolBar(this.activity);
        bottomToolBar.setMultiSelectStyle();
        bottomToolBar.setItems(186);
        bottomToolBar.setFileActionListener(fileActionListener);
        bottomToolBar.setMultiActionListener(new MultiActionHandler(this));
        // The container stacks the location bar, the list layout and selectToolBar. bottomToolBar
        // is set up here for multi-select but is not added to this container.
        fileListContainer = new BarStackLayout(activity, locationBar, view, selectToolBar);
        fileListContainer.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));

        addFileButton = (Button) view.findViewById(R.id.group_add_file);
        if(addFileButton != null){
            addFileButton.setOnClickListener(buttonClickListener);
        }

        copyIdButton = (Button) view.findViewById(R.id.group_id_copy);
        if(copyIdButton != null){
            copyIdButton.setOnClickListener(buttonClickListener);
        }

        // A FrameLayout draws later children above earlier ones, so multiMenu, added after the
        // container, appears over the list.
        addView(fileListContainer);
        multiMenu = new MultiMenu(activity);
        addView(multiMenu);
        multiMenu.setVisibility(View.VISIBLE);
    }

    /**
     * Gets the inner ListView from the pull-to-refresh wrapper, adds the counts footer, attaches
     * the adapter with this object as its action and list listener, and connects the refresh
     * listener.
     */
    private void setupListView(View view) {
        pullRefreshView = (PullToRefreshListView) view.findViewById(R.id.list);
        listView = pullRefreshView.getRefreshableView();
        ViewCompat.fixListSelector(listView);
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(activity)
                .inflate(R.layout.group_filelist_footer, null);
        footerLine = footerView.findViewById(R.id.footer_line);
        fileCountView = (TextView) footerView.findViewById(R.id.file_count_textview);
        catalogCountView = (TextView) footerView
                .findViewById(R.id.catalog_count_textview);
        // The footer is added before the adapter is set, as older Android versions require.
        // Passing false makes it non-selectable.
        listView.addFooterView(footerView, null, false);
        listAdapter = new FileListAdapter();
        listAdapter.setFileActionListener((FileActionListener) this);
        listAdapter.setFileListListener((FileListListener) this);
        ViewCompat.setAdapterCompat(listView, listAdapter);
        // The wrapper is also the ListView's scroll listener, so it keeps seeing scroll events
        // after the ListView is set up.
        listView.setOnScrollListener(pullRefreshView);
        pullRefreshView.setOnRefreshListener(refreshListener);
    }

    /**
     * Posts a HideProgressTask on the list view to run after one second.
     */
    void postDelayedRefresh() {
    	pullRefreshView.postDelayed(new HideProgressTask(this), 1000);
    }

    public void refresh() {
    }

    public void unregisterListeners() {
        // Removal happens only when coreManager reports it is not shut down. Otherwise the listeners
        // stay, and registered stays true.
        if (coreManager != null && !coreManager.isShutdown()) {
            coreManager.getGroupManager().removeListener(this);
            coreManager.getDownloadManager().removeListener(this);
            coreManager.getTransferProgressManager().removeListener(this);
            registered = false;
        }
    }

    /**
     * Routes adapter callbacks by order: 0 opens the node options dialog, 1 toggles selection, and
     * 3 opens or selects the item the way a row tap does. Any other order does nothing.
     */
    @Override
    public void onItemClick(View view, int order, int type) {
        // The parameter named type is used as the adapter position here and in every later use in
        // this method.
        FileNode item = listAdapter.getItemAt(type);
        switch (order) {
            case 0:
                new NodeOptionsDialog(activity, item, new RenameCallback(this)).start();
                return;
            case 1:
                // Starting a selection switches to MODE_SELECT, unless the adapter is already
                // selecting or the view is in copy or move mode, since those modes manage their
                // own selection.
                if (!listAdapter.isSelectMode() && viewMode != modeCopyValue && viewMode != modeMoveValue) {
                    bottomToolBar.showMultiBar();
                    setMode(modeSelectValue);
                    listAdapter.clearHighlights();
                }
                // When the only selected item is this same item, tapping it again leaves selection
                // by going back to normal mode, except in copy or move mode. There the item is
                // toggled off and the count drops to 0.
                if (listAdapter.getSelectedCount() == 1) {
                    ArrayList<FileNode> lisSelectFileNodes = listAdapter
                            .getSelectedItems();
                    if (item.nid.equals(lisSelectFileNodes.get(0).nid)) {
                        if (viewMode != modeCopyValue && viewMode != modeMoveValue) {
                            setMode(modeNormalValue);
                            return;
                        }
                    }
                    listAdapter.toggleItemSelection(item);
                    actionPerformed(65929221,
                            listAdapter.getSelectedCount(),
                            listAdapter.isAllSelected());

                } else {
                    listAdapter.toggleItemSelection(item);
                    actionPerformed(65929221,
                            listAdapter.getSelectedCount(),
                            listAdapter.isAllSelected());
                }
                break;
            case 3:
                // Case 3 passes the row view's id as the row id. handleItemClick ignores that
                // value.
                handleItemClick(listView, view, type, view.getId());
        }
    }

    @Override
    public void onItemLongClick(View view, int order, int type) {
        handleItemLongClick(listView, view, type, view.getId());
    }

    /**
     * In normal mode, opens folders, images and other files; in any selection mode, toggles the
     * tapped item. Every change to the selection is reported through actionPerformed so the count
     * bar stays current.
     */
    private void handleItemClick(ListView l, View view, int position, long id) {
        FileNode fileNode = listAdapter.getItemAt(position);
        listAdapter.clearHighlights();
        if (viewMode == modeNormalValue) {
            // Type 1 is a folder. Before the load, the tapped row's top offset is saved under the
            // parent's nid so that returning to the parent can restore the scroll position.
            if (fileNode.type == 1L) {
                saveScrollPosition(fileNode.nid, view.getTop());
                showViewState(ViewState.Progress);
                loadNode(fileNode, false, true);
                // After loadNode, currentNode is the folder just opened, so any stale saved
                // position stored under its own nid is dropped.
                scrollPositions.remove(currentNode.nid);
            } else if (fileNode.fileCategory == 1) {
                listAdapter.addHighlightedId(fileNode.nid);
                listAdapter.notifyDataSetChanged();
                this.clickedNode = fileNode;
                // Role 0 members see the add prompt instead. The callType argument tells the
                // prompt's OK listener which request was made.
                if (currentGroup.role == 0) {
                    showAddPrompt(5);
                } else {
                    openGallery(listAdapter.getItems(), this.clickedNode);
                }
            } else {
                listAdapter.addHighlightedId(fileNode.nid);
                listAdapter.notifyDataSetChanged();
                this.clickedNode = fileNode;
                if (currentGroup.role == 0) {
                    showAddPrompt(4);
                } else {
                    FileUtils.playMusic(activity, this.clickedNode,
                            listAdapter.getItems(), true);
                }
            }
        } else {
            // Same rule as in onItemClick: tapping the single selected item ends selection outside
            // copy and move modes.
            if (this.listAdapter.getSelectedCount() == 1) {
                ArrayList<FileNode> lisSelectFileNodes = listAdapter
                        .getSelectedItems();
                if (fileNode.nid.equals(lisSelectFileNodes.get(0).nid)) {
                    if (viewMode != modeCopyValue && viewMode != modeMoveValue) {
                        setMode(modeNormalValue);
                        return;
                    }
                }
                listAdapter.toggleItemSelection(fileNode);
                actionPerformed(65929221,
                        listAdapter.getSelectedCount(), listAdapter.isAllSelected());

            } else {
                listAdapter.toggleItemSelection(fileNode);
                actionPerformed(65929221,
                        listAdapter.getSelectedCount(), listAdapter.isAllSelected());
            }
        }
    }

    /**
     * Long press starts multi-selection with the pressed item already selected. If selection or a
     * copy or move mode is already active, nothing changes. It always returns true, so the long
     * press is consumed.
     */
    private boolean handleItemLongClick(ListView l, View v, int position, long row) {
        if (!listAdapter.isSelectMode() && viewMode != modeCopyValue && viewMode != modeMoveValue) {
            FileNode item = listAdapter.getItemAt(position);
            listAdapter.selectItem(item);
            bottomToolBar.showMultiBar();
            setMode(MODE_SELECT);
            listAdapter.clearHighlights();
            actionPerformed(65929221, listAdapter
                    .getSelectedCount(), listAdapter.isAllSelected());
            listAdapter.notifyDataSetChanged();
        }
        return true;
    }

    /**
     * Reloads the current folder with refresh=true and ignores the passed node list.
     */
    public void onDataChanged(List<FileNode> nodes) {
        loadNode(currentNode, true, false);
    }

    @Override
    public Object actionPerformed(int id, Object... params) {
        // 按动作分组（高位）分发
        switch (~0xffff & id) {
            case 65732608:
                return dispatchBrowseAction(id, params);
            case 65929216:
                return dispatchNumsAction(id, params);
            case 209780736:
                return dispatchMenuAction(id);
            default:
                return dispatchOperationAction(id, params);
        }
    }

    /**
     * Handles the single open-folder action. params[0] must be the FileNode to open. Any other id
     * returns ActionResult.UNHANDLED.
     */
    private Object dispatchBrowseAction(int actionId, Object... params) {
        switch (actionId) {
            /**
             * 打开指定文件夹
             */
            case 65732611:
                listAdapter.clearHighlights();
                showViewState(ViewState.Progress);
                loadNode((FileNode) params[0], false, true);
                break;
            default:
                return ActionResult.UNHANDLED;
        }
        return Boolean.TRUE;
    }

    /**
     * Menu actions from the multi-menu and options. Each handled id returns Boolean.TRUE, and an
     * unknown id returns UNHANDLED.
     */
    private Object dispatchMenuAction(int actionId) {
        switch (actionId) {
            /**
             * 显示选择图标
             */
            case 209780737:
                // The first tap with nothing selected only enters a selection mode. A later tap
                // with items selected performs the save. The download action below uses the same
                // two-step flow.
                if (listAdapter.getSelectedCount() == 0) {
                    // 设置选择模式
                    listAdapter.setSelectMode(true);
                    setMode(MODE_COPY);
                } else {
                    handleSave();
                }
                break;
            /**
             * 显示选择图标，当没有做任何选中操作的时候不弹出dialog。点选择以后再开始显示dialog
             */
            case 209780738:

                if (listAdapter.getSelectedCount() == 0) {
                    // 设置选择模式
                    listAdapter.setSelectMode(true);
                    setMode(MODE_MOVE);
                } else {
                    handleDownload();
                }
                break;

            /**
             * 刷新目录
             */
            case 209780739:

                // If the list was hidden by an empty state, it is shown again first so the
                // pull-to-refresh indicator is visible while the folder reloads.
                if (pullRefreshView.getVisibility() == View.GONE) {
                    CommonUtils.setVisibilityIfChanged(pullRefreshView, View.VISIBLE);
                    CommonUtils.setVisibilityIfChanged(emptyLayout, View.GONE);
                    CommonUtils.setVisibilityIfChanged(emptyFolderView, View.GONE);
                }
                pullRefreshView.setRefreshing(true);
                loadNode(currentNode, true, false);
                break;
            /**
             * 打开群信息界面
             */
            case 209780741:

                // The group info screen is also gated by role: role 0 members get the add prompt.
                if (currentGroup.role == 0) {
                    showAddPrompt(2);
                } else {
                    openGroupInfo(currentGroup);
                }
                break;
            // 从网盘添加文件
            case 209780742:
                if (currentGroup.role == 0) {
                    showAddPrompt(3);
                } else {
                    // Opens the pan-file chooser for result. moveCallback receives the chosen
                    // files under GroupRequestCodes.REQUEST_CODE_2005.
                    activity.startActivityForResult(new Intent(activity, ChoosePanFileActivity.class).putExtra(
                            ChoosePanFileActivity.EXTRA_TITLE, activity.getString(R.string.group_add_from_pan_title)),
                            GroupRequestCodes.REQUEST_CODE_2005, moveCallback);
                }
                break;
            // 更改排序
            case 209780743:
            // Both sort ids fall through to changeSortOrder, which stores the id itself as the
            // sort mode.
            case 209780744:
                changeSortOrder(actionId);
                break;
            // 新建文件夹
            case 209780746:
                // For role 0 members, creating a folder does nothing, and no prompt is shown.
                if(currentGroup.role != 0) {
                    GroupCreateFolderActivity.start(activity, currentGroup, currentNode);
                }
                break;
            default:
                return ActionResult.UNHANDLED;
        }
        return Boolean.TRUE;
    }

    /**
     * Updates the bottom bar for a change in selection count. params[0] is the Integer count and
     * params[1] the Boolean all-selected flag.
     */
    private Object dispatchNumsAction(int actionId, Object... params) {
        switch (actionId) {
            /**
             * 表示选中的条目数
             */
            case 65929221:
                int msg = (Integer) params[0];
            String nums;
                // A count of 0 in plain select mode ends selection. In copy, move, delete, rename
                // or download mode, a count of 0 keeps the mode and shows the no-selection text.
                if (msg == 0 && viewMode == modeSelectValue) {
                    setMode(MODE_NORMAL);
                    bottomToolBar.setSelectedCount(0);
                } else {
                    // params[1] is read only in this branch. The bar's select-all state is the
                    // inverse of the flag, so a list with every item selected offers deselect-all.
                    boolean isAllSelc = (Boolean) params[1];
                    if (msg == 0) {
                        nums = activity
                                .getString(R.string.cloud_file_browser_nums_no);
                    } else {
                        nums = activity.getString(
                                R.string.cloud_file_browser_nums, msg);
                    }
                    bottomToolBar.setSelectedCount(msg);
                    bottomToolBar.setSelectedText(nums);
                    bottomToolBar.setSelectAllState(!isAllSelc);
                }
                break;
            default:
                return ActionResult.UNHANDLED;
        }
        return Boolean.TRUE;
    }

    /**
     * File operations, selection controls and transfer-queue events. Delete, rename and move each
     * first enter a selection mode when nothing is selected, then act on the selection on a later
     * call.
     */
    private Object dispatchOperationAction(int actionId, Object... params) {
        switch (actionId) {

            // 重新加载当前目录
            case 66125826:
            case 66125827:
            case 66125828:
            case 66125833:
                listAdapter.clearHighlights();
                showViewState(ViewState.Progress);
                loadNode(currentNode, true, false);
                break;
            // 删除文件
            case 406323211:
                // The delete runs only if the group manager reports that every selected node is
                // owned by the user. Otherwise a no-privilege toast is shown.
                if (listAdapter.getSelectedCount() == 0) {
                    listAdapter.setSelectMode(true);
                    setMode(MODE_DELETE);
                } else {
                    // 权限判断，看有没有删除文件的权限
                    if (coreManager.getGroupManager().isOwnNodes(currentGroup, listAdapter.getSelectedItems())){
                        new GroupDeleteOperation(activity, listAdapter.getSelectedItems(),
                            deleteCallback, currentGroup).start();
                    }else{
                        CommonUtils.showToastRes(activity, R.string.group_no_privilege_to_delete);
                    }
                }
                break;
            // Rename is skipped for role 0 members. It accepts exactly one selected item: zero
            // enters MODE_RENAME, and two or more show the rename error toast.
            case 406323214:
                if(currentGroup.role != 0) {
                    int count = listAdapter.getSelectedCount();
                    if (count < 1) {
                        listAdapter.setSelectMode(true);
                        setMode(MODE_RENAME);
                    } else if (count > 1) {
                        CommonUtils.showToastRes(activity, R.string.rename_error);
                    } else {
                        // 权限判断，看有没有重命名的权限
                        if(coreManager.getGroupManager().isOwnNodes(currentGroup, listAdapter.getSelectedItems())){
                            GroupRenameActivity.start(activity, currentGroup, listAdapter.getSelectedItems());
                        }else{
                            CommonUtils.showToastRes(activity, R.string.group_no_privilege_to_rename);
                        }
                    }
                }
                break;
            /**
             * 移动文件
             */
            case 406323213:
                // With nothing selected, this move action enters MODE_DOWNLOAD. With a selection,
                // the ownership check gates the NodeMoveOperation.
                if (listAdapter.getSelectedCount() == 0) {
                    listAdapter.setSelectMode(true);
                    setMode(MODE_DOWNLOAD);
                } else {
                    // 权限判断，看有没有移动文件的权限
                    if(coreManager.getGroupManager().isOwnNodes(currentGroup, listAdapter.getSelectedItems())){
                        new NodeMoveOperation(activity, currentGroup, listAdapter.getSelectedItems(),
                                new GroupMoveCallback(this)).start();
                    }else{
                        CommonUtils.showToastRes(activity, R.string.group_no_privilege_to_move);
                    }
                }
                break;
            /**
             * 选择模式下全选或全不选
             */
            case 406323216:
                // Select-all acts only while the list is visible. It toggles between selecting all
                // and clearing, based on whether the selected count equals the item count.
                if (pullRefreshView.getVisibility() == View.VISIBLE) {
                    if (listAdapter.getItemCount() == listAdapter
                            .getSelectedCount()) {
                        listAdapter.clearSelection();
                    } else {
                        listAdapter.selectAll();
                    }
                    actionPerformed(65929221,
                            listAdapter.getSelectedCount(), listAdapter
                            .isAllSelected());
                }
                break;
            /**
             * 取消选择模式
             */
            case 406323215:
                setMode(MODE_NORMAL);
                break;

            /**
             * 任务队列发生改变，更新列表中item
             */
            case 131072003:
                // A finished or removed job whose TransferJob comes as params[0] drops its task
                // from the adapter by nid. Otherwise the list is only redrawn.
                if (params != null && params.length > 0
                        && params[0] instanceof TransferJob) {
                    TransferJob job = (TransferJob) params[0];
                    listAdapter.removeTransferTask(job.nid);
                    listAdapter.notifyDataSetChanged();
                    actionPerformed(406323205);
                } else {
                    listAdapter.notifyDataSetChanged();
                    actionPerformed(406323205);
                }
                break;
            /**
             * 任务队列加入若干新任务
             */
            case 131072002:
                // Adds the task for a new TransferJob to the adapter, so its row can show transfer
                // state.
                if (params.length != 0 && params[0] instanceof TransferJob) {
                    TransferJob newJob = (TransferJob) params[0];
                    listAdapter.addTransferTask(newJob);
                    listAdapter.notifyDataSetChanged();
                }
                break;
            /**
             * 任务队列任务状态发生了变化
             */
            case 131072001:
                listAdapter.notifyDataSetChanged();
                actionPerformed(406323205);
                break;
            // values[1] is an Integer action code and values[0] a Boolean. The all-downloaded
            // toast appears only for code 2 with the flag true.
            case 131072012:
                if (params != null && params.length > 0) {
                    Object[] values = params;
                    int action = (Integer) values[1];
                    if (action == 2 && (Boolean) values[0]) {
                        CommonUtils.showToastRes(activity, R.string.all_job_downloaded);
                    }
                }
                break;
            default:
                return ActionResult.UNHANDLED;
        }
        return Boolean.TRUE;
    }

    /**
     * Builds the gallery's list from image nodes only, and finds the clicked image's index within
     * that list. For example, with [folder, image a, doc, image b] and b clicked, the list is [a,
     * b] and the index is 1. If the node is not found, the index stays 0.
     */
    void openGallery(List<FileNode> listItems, FileNode node) {
        ArrayList<FileNode> contentList = new ArrayList<FileNode>();
        int cLength = 0;
        int index = 0;
        // index counts only images, so cLength is a position within contentList, not within the
        // full list.
        for (FileNode fileNode : listItems) {
            if (fileNode.fileCategory == 1) {
                contentList.add(fileNode);
                if (fileNode.nid.equals(node.nid)) {
                    cLength = index;
                }
                index++;
            }
        }
        GalleryActivity.launch(activity, contentList, cLength,
                GROUP_FILE_LIST_TAG);
    }

    public void openGroupInfo(GroupInfo2 pGroup){
        GroupInfoActivity.start(activity, pGroup);
    }

    /**
     * Hides all six state views first, then shows the set for the requested state, and starts or
     * stops the loading animation to match.
     */
    void showViewState(ViewState viewState) {
        // Hiding everything first means only the views of the new state stay visible, whatever
        // state came before.
        CommonUtils.setVisibilityIfChanged(emptyFolderView, View.GONE);
        CommonUtils.setVisibilityIfChanged(emptyLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(netErrorLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(pullRefreshView, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressBar, View.GONE);
        if (viewState == ViewState.List) {
            CommonUtils.setVisibilityIfChanged(pullRefreshView, View.VISIBLE);
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        } else if (viewState == ViewState.Progress) {
            // showProgressTask is scheduled each time Progress is shown, 500 ms later, no matter
            // whether loading ends before then.
            progressBar.postDelayed(showProgressTask, 500);
            progressLayout.setVisibility(View.VISIBLE);
            if (loadingAnimation != null) {
                if (!loadingAnimation.isRunning()) {
                    loadingAnimation.start();
                }
            }
        } else if (viewState == ViewState.Empty) {
            CommonUtils.setVisibilityIfChanged(pullRefreshView, View.VISIBLE);
            // Inside a subfolder, the short empty-folder text appears. At the root, where
            // fullServerPath is null or "/", the larger emptyLayout with the group tip appears
            // instead.
            if (currentNode.fullServerPath != null
                    && currentNode.fullServerPath.compareToIgnoreCase("/") != 0) {
                CommonUtils.setVisibilityIfChanged(emptyFolderView, View.VISIBLE);
            } else {
                CommonUtils.setVisibilityIfChanged(emptyLayout, View.VISIBLE);
            }
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        } else if (viewState == ViewState.NetError) {
            CommonUtils.setVisibilityIfChanged(netErrorLayout, View.VISIBLE);
            if (loadingAnimation != null) {
                if (loadingAnimation.isRunning()) {
                    loadingAnimation.stop();
                }
            }
        }
    }

    /**
     * Opens a node: throttles, clears highlights, makes the node current, trims and extends the
     * breadcrumb, and starts the group manager's child load with dataCallback. refresh and
     * isUiThread are passed through unchanged.
     */
    void loadNode(FileNode node, boolean refresh, boolean isUiThread) {
        // A throttled call returns before currentNode or the path changes, so callers that also
        // showed the progress view keep it until a later load.
        if (System.currentTimeMillis() - lastOpTime < clickIntervalMillis)
            return;
        lastOpTime = System.currentTimeMillis();
        listAdapter.clearHighlights();
        currentNode = node;
        // 回到路径中已有的节点时，截掉其后的路径并高亮刚离开的子目录
        for (int i = 0; i < pathNodes.size(); i++) {
            // If the node is already in the path at index i, entries i to the end are removed and
            // the child that was just left is highlighted. For example, with [root, A, B] and A
            // loaded: i=1, ext=2, B is highlighted, both entries are removed, and A is added back
            // below, giving [root, A].
            if (pathNodes.get(i).nid.compareTo(node.nid) == 0) {
                int ext = pathNodes.size() - i;
                if (ext < 1) {
                    break;
                }
                if (pathNodes.size() > i + 1) {
                    FileNode nextNode = pathNodes.get(i + 1);
                    listAdapter.addHighlightedId(nextNode.nid);
                }
                for (int j = 0; j < ext; j++) {
                    pathNodes.remove(pathNodes.size() - 1);
                }
                break;
            }
        }
        // A node not found in the path is appended as a deeper level.
        pathNodes.add(node);
        locationBar.setPath(pathNodes);
        // The load reads the static currentGroup, so a group switch must set currentGroup before
        // calling loadNode.
        coreManager.getGroupManager().loadChildren(dataCallback, currentGroup, currentNode, refresh, isUiThread);
    }

    /**
     * Changes viewMode and updates the adapter, toolbars and multi-menu for the new mode.
     */
    public void setMode(int newMode) {
        if (viewMode == newMode) {
            return;
        }
        viewMode = newMode;
        switch (viewMode) {

            // Going back to normal clears the selection, hides the multi-select bar, ends adapter
            // select mode and hides the multi-menu. When the hide animation ends,
            // GroupPanelAnimationListener is notified.
            case modeNormalValue:
                listAdapter.clearSelection();
                bottomToolBar.hideMultiBar();
                listAdapter.setSelectMode(false);
                multiMenu.hide(createMultiCallback());
                break;

            case modeSelectValue:
                // Select mode resets the title texts, then fills the bottom bar from the adapter's
                // current selection. For example, with 0 of 12 items selected, the bar shows the
                // no-selection text, and its select-all state is true, which offers select-all.
                updateSelectionUi(0, false);
                listAdapter.setSelectMode(true);
                if (listAdapter.isSelectMode()) {
                    int selectedCount = listAdapter.getSelectedCount();
                    int totalCount = listAdapter.getItemCount();
                    String selectText =
                            selectedCount == 0 ?
                                    activity.getString(R.string.cloud_file_browser_nums_no) :
                                    activity.getString(R.string.cloud_file_browser_nums, selectedCount);
                    // An empty list with nothing selected counts as all selected, because 0 == 0.
                    boolean isAllSelected = selectedCount == totalCount;
                    bottomToolBar.setSelectedCount(selectedCount);
                    bottomToolBar.setSelectedText(selectText);
                    bottomToolBar.setSelectAllState(!isAllSelected);
                }
                break;

            // 选择文件
            case modeCopyValue:
                // Copy, move, delete, rename and download modes all reset the title texts and show
                // the multi-menu. The caller has already put the adapter into select mode.
                updateSelectionUi(0, false);
                multiMenu.show(null);
                break;
            case modeMoveValue:
                updateSelectionUi(0, false);
                multiMenu.show(null);
                break;
            case modeDeleteValue:
                updateSelectionUi(0, false);
                multiMenu.show(null);
                break;
            case modeRenameValue:
                updateSelectionUi(0, false);
                multiMenu.show(null);
                break;
            case MODE_DOWNLOAD:
                updateSelectionUi(0, false);
                multiMenu.show(null);
                break;

            default:
                break;
        }
    }

    /**
     * Sends two text updates through the group manager's dispatch: a title with the selected count
     * or a prompt to choose files, and a select-all or deselect-all label. Every call in this file
     * passes 0 and false.
     */
    private void updateSelectionUi(int selectedCount, boolean isAllSelected) {
        if (selectedCount > 0) {
            coreManager.getGroupManager().dispatch(
                    281804803,
                    new Object[]{activity.getString(R.string.ac_mode_selected,
                            selectedCount)});
        } else {
            coreManager.getGroupManager().dispatch(
                    281804803,
                    new Object[]{activity.getString(R.string.group_select_file)});
        }
        if (isAllSelected) {
            coreManager.getGroupManager().dispatch(
                    281804805,
                    new Object[]{activity.getString(R.string.all_no_select)});
        } else {
            coreManager.getGroupManager().dispatch(
                    281804805,
                    new Object[]{activity.getString(R.string.all_select)});
        }
    }

    private AnimationEndListener createMultiCallback() {
        return new GroupPanelAnimationListener(this);
    }

    /**
     * Save needs at least one selected item. Role 0 members get the add prompt, and everyone else
     * hands the selection, the group id and actionCallback to SaveToPanHelper.
     */
    private void handleSave() {
        if (listAdapter.getSelectedCount() == 0) {
            CommonUtils.showToastRes(activity, R.string.group_select_save_files);
        } else if (currentGroup.role == 0) {
            showAddPrompt(0);
        } else {
            new SaveToPanHelper(activity, currentGroup.gid,
                    listAdapter.getSelectedItems(), coreManager, actionCallback);
        }
    }

    /**
     * Same gating as handleSave, with prompt type 1. The selection goes to a DownloadTask with
     * actionCallback.
     */
    private void handleDownload(){
        if (listAdapter.getSelectedCount() == 0) {
            CommonUtils.showToastRes(activity, R.string.group_select_download_files);
        } else if (currentGroup.role == 0) {
            showAddPrompt(1);
        } else {
            new DownloadTask(activity, currentGroup,
                    listAdapter.getSelectedItems(), coreManager, actionCallback);
        }
    }

    /**
     * Only for role 5, removes the first node with is_check_dir equal to 1, then stops searching.
     * The list passed in is changed in place.
     */
    private void filterHiddenNodes(ArrayList<FileNode> fileNodes) {
        if (currentGroup.role == 5) {
            Iterator<FileNode> i = fileNodes.iterator();
            while (i.hasNext()) {
                FileNode fileNode = i.next();
                if (fileNode.is_check_dir == 1L) {
                    fileNodes.remove(fileNode);
                    break;
                }
            }
        }
    }

    /**
     * Shows a loaded list or the empty state, updates the counts and restores the scroll position.
     * Returns at once if the adapter does not exist yet.
     */
    void showNodes(ArrayList<FileNode> fileNodes, boolean refresh) {
        if (listAdapter == null)
            return;
        filterHiddenNodes(fileNodes);
        /** 是否应该显示空文件夹或者其他提示 */
        if (!fileNodes.isEmpty()) {
            selectToolBar.setVisibility(View.VISIBLE);

            showViewState(ViewState.List);
            CommonUtils.setVisibilityIfChanged(footerLine, View.VISIBLE);

            // Fast scroll turns on only for more than 300 rows, and is turned off again for
            // smaller folders.
            if (fileNodes.size() > 300) {
                listView.setFastScrollEnabled(true);
            } else {
                listView.setFastScrollEnabled(false);
            }

            // The loop stops as soon as both flags are false. Only a list of nothing but category
            // 4 nodes is passed to setItems with 2; every other list uses 0.
            boolean allImage = true;
            boolean allVideo = true;

            for (FileNode node : fileNodes) {
                if (node.fileCategory != 1) {
                    allImage = false;
                }
                if (node.fileCategory != 4) {
                    allVideo = false;
                }

                if (!allImage && !allVideo) {
                    break;
                }
            }

            if (allImage) {
                listAdapter.setItems(fileNodes, 0);
            } else if (allVideo) {
                listAdapter.setItems(fileNodes, 2);
            } else {
                listAdapter.setItems(fileNodes, 0);
            }
            updateCounts();
            // On a refresh, the position saved when this folder's child was opened is restored.
            // Otherwise a pending locatingNodeId is scrolled to once and then cleared.
            if (refresh) {
                scrollToNode(currentNode.nid, true);
            } else if (locatingNodeId != null && !locatingNodeId.equals("")) {
                scrollToNode(locatingNodeId, true);
                setLocatingNode(null);
            }

        } else {
            // An empty result hides selectToolBar and the footer line, but still sets the empty
            // list so the adapter and counts are cleared.
            selectToolBar.setVisibility(View.GONE);

            showViewState(ViewState.Empty);
            CommonUtils.setVisibilityIfChanged(footerLine, View.GONE);
            listAdapter.setItems(fileNodes, 0);
            updateCounts();
        }
    }

    /**
     * Converts the error object into text through the group manager and shows it as a toast.
     */
    void processErrorData(Object text) {
        String message = GlobalManager.getInstance().getGroupManager()
                .getErrorMessage(text);
        CommonUtils.showToast(activity, message);
    }

    /**
     * Counts the adapter's items, where type 0 is a file and any other type is a folder, and hides
     * each footer count whose total is 0. For example, 3 files and 0 folders shows only the file
     * count.
     */
    void updateCounts() {

        int numberFiles = 0;
        int numberDirs = 0;
        List<FileNode> allItem = listAdapter.getItems();
        if (allItem != null) {
            for (FileNode fileNode : allItem) {
                if (fileNode.type == 0L) {
                    numberFiles++;
                } else {
                    numberDirs++;
                }
            }
        }

        if (numberFiles == 0){
            fileCountView.setVisibility(View.GONE);

        }else{
            Object[] data = new Object[1];
            data[0] = numberFiles;
            fileCountView.setText(String.format(activity.getString(R.string.file_count), data));
            fileCountView.setVisibility(View.VISIBLE);
        }

        if (numberDirs == 0){
            catalogCountView.setVisibility(View.GONE);
        }else{
            Object[] data = new Object[1];
            data[0] = numberDirs;
            catalogCountView.setText(String.format(activity.getString(R.string.catalog_count), data));
            catalogCountView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a two-button prompt. OK passes callType to AddPromptOkListener; cancel goes to
     * AddPromptCancelListener. The dialog is kept in addDialog.
     */
    private void showAddPrompt(final int callType){
        addDialog = new DialogFactory()
                .createDoubleVerticalDialog(
                        activity,
                        -1,
                        activity.getString(R.string.prompt),
                        activity.getString(R.string.group_add_prompt),
                        R.string.group_add,
                        new AddPromptOkListener(this, callType),
                        R.string.cancel, new AddPromptCancelListener(this),
                        true, "");
        addDialog.show();
    }

    /**
     * Showing creates a new wait dialog with the given listener. Hiding dismisses the current wait
     * dialog, if there is one, and clears the field.
     */
    void setProgressVisible(boolean isShow, DialogInterface.OnClickListener dismissListener){
        if(isShow){
            waitDialog = DialogFactory.createMessageDialog(activity,
                    R.string.waitting_operation, dismissListener);
            waitDialog.show();
        }else{
            if (waitDialog != null) {
                CommonUtils.dismissDialogSafely(waitDialog);
            }
            waitDialog = null;
        }
    }

    /**
     * Stores the opened child's nid and row top under the current folder's nid. Nothing is stored
     * while the list has no child views.
     */
    private void saveScrollPosition(String fileId, int top) {

        if ((listView.getChildAt(0) == null))
            return;
        Pair<String, Integer> fileIdPair = new Pair<String, Integer>(fileId, top);
        scrollPositions.put(currentNode.nid, fileIdPair);
    }

    /**
     * Scrolls to a saved position, to the node being located, or to the top. nochage=true jumps
     * even when the target is already on screen.
     */
    private void scrollToNode(String lastid, boolean nochage) {
        if (scrollPositions.containsKey(lastid)) {
            Pair<String, Integer> fileIdPair = scrollPositions.get(lastid);
            String fileId = fileIdPair.first;
            int fileTop = fileIdPair.second;
            int fileIndex = 0;
            List<FileNode> nodes = listAdapter.getItems();
            for (int i = 0, max = nodes.size(); i < max; i++) {
                FileNode n = nodes.get(i);
                if (fileId.equals(n.nid)) {
                    fileIndex = i;
                    break;
                }
            }
            // The adapter index is shifted by one before it becomes a list position. For example,
            // a saved child at index 3 with top 40 gives setSelectionFromTop(4, 40). If the child
            // is gone, the index falls back to 0 and becomes 1.
            fileIndex = fileIndex + 1;
            if (nochage) {
                listView.setSelectionFromTop(fileIndex, fileTop);
                return;
            }
            // The visible range is narrowed by one row at each end, so a target sitting on the
            // edge row still triggers a scroll.
            int firstVisibleChild = listView.getFirstVisiblePosition() + 1;
            int lastVisibleChild = listView.getLastVisiblePosition() - 1;
            if (fileIndex <= lastVisibleChild && fileIndex >= firstVisibleChild) {
                return;
            }
            listView.setSelectionFromTop(fileIndex, fileTop);
            return;
        }
        // This branch centres the located node. It runs only when the id has no saved position and
        // equals locatingNodeId.
        if (lastid.equals(locatingNodeId)) {
            int fileIndex = 0;
            List<FileNode> nodes = listAdapter.getItems();
            for (int i = 0, max = nodes.size(); i < max; i++) {
                FileNode n = nodes.get(i);
                if (lastid.equals(n.nid)) {
                    fileIndex = i;
                    break;
                }
            }
            fileIndex = fileIndex + 1;
            int firstVisibleChild = listView.getFirstVisiblePosition() + 1;
            int lastVisibleChild = listView.getLastVisiblePosition() - 1;
            int visibleRange = (lastVisibleChild - firstVisibleChild);
            if (fileIndex <= lastVisibleChild && fileIndex >= firstVisibleChild) {
                return;
            }
            // For example, with the narrowed visible range 11 to 19 (range 8) and the target at
            // index 30, it becomes 31 - 4 = 27. Negative results are clamped to 0.
            int newPos = fileIndex - (visibleRange / 2);
            listView.setSelectionFromTop(newPos < 0 ? 0 : newPos, 0);
            return;
        }
        // Jumps to the top only when lastid is the very same String object as currentNode.nid,
        // because == compares references here.
        if (currentNode.nid == lastid) {
            listView.setSelectionFromTop(0, 0);
        }
    }

    /**
     * Goes up one level by loading the second-last path entry, then lets loadNode trim the path.
     * Returns false at the root, whose nid is "0", or when the path has fewer than two entries.
     */
    private boolean navigateUp() {
        boolean update = false;
        int len = pathNodes.size();
        if (!String.valueOf(0).equals(currentNode.nid) && len >= 2) {
            FileNode target = pathNodes.get(len - 2);
            showViewState(ViewState.Progress);
            loadNode(target, false, true);
            update = true;
        }

        return update;
    }

    /**
     * Back is handled in order: close the toolbar's more popup, leave a non-normal mode, go up a
     * folder. Only when none of these apply are the listeners removed and false returned, so the
     * host can handle back.
     */
    public boolean onBackPressed() {
        PopupWindow popupWindow = selectToolBar.getMoreDialog();
        if (popupWindow != null && popupWindow.isShowing()) {
            selectToolBar.dismissMoreDialog();
            return true;
        } else if (viewMode != modeNormalValue) {
            setMode(MODE_NORMAL);
            return true;
        }
        if (navigateUp()) {
            return true;
        }
        // The listeners are removed only on the path where this view gives back control.
        // setNewGroup adds them again.
        unregisterListeners();
        return false;
    }

    /**
     * actionId is stored directly as the group sort mode. The folder reloads only when the mode
     * actually changes, but the options menu is always invalidated so it shows the current choice.
     */
    public void changeSortOrder(int actionId) {
        int originSelect = GlobalManager.getInstance().getSession().taskHelper.getGroupSortMode();
        String originText = PreferenceStore.getSortModeLabel(originSelect);
        String pathName = originText + " 为: "
                + PreferenceStore.getSortModeLabel(actionId);
        Logger.logFromThread("user-actionf", "更改排序 " + currentNode.name
                + " " + pathName);
        String mesSortName = pathName + " 为: "
                + PreferenceStore.getSortModeLabel(actionId);
        // The reload passes refresh=false and can be dropped by the 500 ms throttle in loadNode.
        if (originSelect != actionId) {
            coreManager.getSession().taskHelper.setGroupSortMode(actionId);
            loadNode(currentNode, false, false);
        }
        activity.supportInvalidateOptionsMenu();
    }

    /**
     * Passes the files chosen from the pan, the group id and the current folder to
     * AddFromPanDialog, with itemCallback as its listener.
     */
    public void startBatchOperation(ArrayList<FileNode> files) {
        AddFromPanDialog batch = new AddFromPanDialog(activity, 
        		currentGroup.gid, currentNode, files, coreManager, itemCallback);
    }

    /**
     * Puts a created or renamed node into the list, replacing the entry with the same nid.
     */
    public void addNode(FileNode node) {
        // Removing first means a node whose nid is already listed is replaced, not duplicated.
        removeNode(node);
        listAdapter.prependItem(node);
        // Rebuilds the display from a new list of the adapter's items with refresh=false, which
        // updates the counts and the empty or list state.
        showNodes(new ArrayList<FileNode>(listAdapter.getItems()), false);
    }

    /**
     * Removes every adapter entry with the same nid as the node, then recounts.
     */
    public void removeNode(FileNode node) {
        // Matches are collected first and removed afterwards, so the adapter's list is not changed
        // while it is being iterated.
        ArrayList<FileNode> stale = new ArrayList<FileNode>();
        for (FileNode n : listAdapter.getItems()) {
            if (n.nid.equals(node.nid)) {
                stale.add(n);
            }
        }
        listAdapter.removeItems(stale);
        updateCounts();
    }

    /**
     * null clears the pending target. showNodes treats null and an empty string the same way.
     */
    public void setLocatingNode(String pNodeId) {
        locatingNodeId = pNodeId;
    }

    /**
     * Sets the node as the pending scroll target, reloads the current folder with refresh=true and
     * highlights the node.
     */
    public void locateNode(FileNode pNode) {
        setLocatingNode(pNode.nid);
        loadNode(currentNode, true, false);
        listAdapter.clearHighlights();
        listAdapter.addHighlightedId(pNode.nid);
    }

    /**
     * Same as locateNode, but first returns to normal mode, which clears any selection and hides
     * the multi-select UI.
     */
    public void locateNodeAfterReset(FileNode pNode) {
        this.setMode(MODE_NORMAL);
        setLocatingNode(pNode.nid);
        loadNode(currentNode, true, false);
        listAdapter.clearHighlights();
        listAdapter.addHighlightedId(pNode.nid);
    }
}
