/*
 * Shows a flat list of file nodes for one category, loaded page by page by FileListLoader and
 * drawn by FileListAdapter inside a pull-to-refresh list. In onCreate the fragment registers
 * itself with the node, upload, cache and download managers, and it unregisters in onDestroy.
 * Their events reach actionPerformed, which sends each integer id to a menu, data or system
 * handler. Loader results come back through onLoaded and onError, which update the adapter, the
 * loading state, the footer count and the selection bar. A long click or the check event enters
 * action mode, where taps toggle selection and the select toolbar starts batch operations on
 * getSelectedNodes. setCategory, setHideUploaded and setCurrentNode must be called before onCreate
 * and createContentView read those values.
 */
package com.qihoo.yunpan.phone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.OperationInfo;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.manager.TransferStats;
import com.qihoo.yunpan.core.manager.util.ActionListener;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.phone.activity.NodeRenameActivity;
import com.qihoo.yunpan.phone.activity.RecentlyUploadedActivity;
import com.qihoo.yunpan.phone.activity.ScrollableTabActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeItemOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;
import com.qihoo.yunpan.safebox.biz.NodeMove2SafeBoxOperation;
import com.qihoo.yunpan.view.AlphaView;
import com.qihoo.yunpan.view.OnAlphaChangedListener;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class FileCategoryListFragment extends FileListFragmentBase implements View.OnClickListener,
        ActionListener, FileActionListener, FileListListener, FileListCallback {
    /**
     * Also passed to GalleryActivity.launch as the caller tag.
     */
    public static final String TAG = "FileCatagoryListFragment";
    protected static final Object LOCK = new Object();
    /**
     * Chooses the toolbar item sets, the header, the adapter list type, the view mode and the
     * fallback server path; it defaults to 0 until setCategory is called.
     */
    protected int category;

    protected GlobalManager coreManager;

    protected ListView listView;
    protected FileToolBar toolBar;
    protected FileToolBar selectToolBar;
    protected TextView fileCountText;
    protected FileListAdapter listAdapter;
    /**
     * Parent node handed to the loader. Null means the category root, and it also decides whether
     * the global or the per-category sort preference is read and written.
     */
    protected FileNode currentNode;
    /**
     * Reset to false whenever the loader reports a result or an error.
     */
    protected boolean loading = false;
    protected LocationBarView locationBar;
    /**
     * Reused buffer for the location bar. It is cleared on every updatePathBar and holds at most
     * the current node.
     */
    ArrayList<FileNode> pathNodes = new ArrayList<FileNode>();
    /**
     * Built in onCreate from the download job queue and the session. renameSelected asks it for a
     * node's local status.
     */
    private NodeDownloadStatusHolder downloadStatusHolder;
    // default sort type
    private int displayMode = 4;
    public PullToRefreshListView refreshListView;
    public FileListLoader listController;
    /**
     * The window manager and overlay text are set up in setupOverlay and detached again in
     * onDestroy.
     */
    private WindowManager windowManager;
    private AlphaView alphaView;
    TextView overlayText;
    /**
     * The handler and hideSearchHintRunnable are created in createContentView, before the views
     * are built.
     */
    Handler handler;
    HideSearchHintRunnable hideSearchHintRunnable;
    /**
     * When false and the category is 2, a header, a page size of 1000 and the alpha index are
     * used. The value also goes to the loader as setIncludeSub and to the adapter in onLoaded.
     */
    boolean hideUploaded = false;
    /**
     * These listener objects are built with this fragment, so each can call back into it.
     */
    final EmptyNodeListCallback operationCallback = new FileListLoadCallback(this);
    protected OnIndexClickListener fileActionListener = new FileCategoryActionListener(this);
    OnAlphaChangedListener alphaListener = new FileSearchListener(this);

    /**
     * Must be called before onCreate, because onCreate and initViews read this flag.
     */
    public void setHideUploaded(boolean hide) {
        hideUploaded = hide;
    }

    /**
     * Kept so that a visibility set before the toolbar is inflated is still applied by initViews.
     */
    int toolbarVisibility = View.VISIBLE;

    public void setToolbarVisibility(int visibility) {
        toolbarVisibility = visibility;
        if (toolBar != null) {
            toolBar.setVisibility(visibility);
        }
    }

    /**
     * Besides storing the category, this writes the matching view mode into the session through
     * saveViewType.
     */
    public void setCategory(int category) {
        this.category = category;
        saveViewType();
    }

    public void setCurrentNode(FileNode currentNode) {
        this.currentNode = currentNode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        coreManager = GlobalManager.getInstance();
        coreManager.getNodeManager().addListener(this);
        coreManager.getUploadDisk().addListener(this);
        coreManager.getCacheConfig().addListener(this);
        coreManager.getDownloadManager().addListener(this, new int[]{});
        downloadStatusHolder = new NodeDownloadStatusHolder(coreManager.getDownloadManager().jobQueue,
                coreManager.getSession());
        // init loader
        listController = new FileListLoader(getActivity());
        listController.setCallback(this);
        // For category 2 with uploads shown, for example, the mode becomes 1 and the page size
        // 1000 before the sort type is passed on.
        if (category == 2 && !hideUploaded) {
            displayMode = 1;
            listController.setPageSize(1000);
        }
        listController.setSortType(displayMode);
    }

    @SuppressLint("InflateParams")
    protected void initViews(final View fragmentView) {
        locationBar = (LocationBarView) fragmentView.findViewById(R.id.locationBar);
        if (locationBar != null) {
            locationBar.setVisibility(View.GONE);
        }
        locationBar.addListener(this);

        // init listview
        refreshListView = (PullToRefreshListView) fragmentView.findViewById(R.id.list);
        // Reaching the last item asks for the next page, and a pull gesture reloads the list.
        refreshListView.setOnLastItemVisibleListener(new FileListLoadMoreListener(this));
        refreshListView.setOnRefreshListener(new FileListRefreshListener(this));
        listView = refreshListView.getRefreshableView();
        // Category 1 lists are drawn without dividers and with an empty selector.
        if (category == 1) {
            listView.setDivider(null);
            listView.setSelector(R.drawable.list_selector_empty);
        }
        ScrollableTabActivity.attachHeader(this, listView);
        // init header
        if (category == 2 && !hideUploaded) {
            final View contentHeader = LayoutInflater.from(getActivity()).inflate(
                    R.layout.file_category_header, null);
            final View recentlyUpload = contentHeader.findViewById(R.id.layoutUploaded);
            recentlyUpload.setOnClickListener(this);
            listView.addHeaderView(contentHeader, null, false);
        }
        // init adapter
        initAdapter();
        // init footer
        final ViewGroup footer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(
                R.layout.album_node_list_footer, null, false);
        fileCountText = (TextView) footer.findViewById(R.id.file_count_textview);
        listView.addFooterView(footer, null, false);
        // init items
        listController.setCategory(category);
        listController.setParentNode(currentNode);
        listController.setIncludeSub(hideUploaded);
        listController.reload();
        updatePathBar();
        final int normalToolItems;
        final int selectToolItems;
        // Category 1 uses its own pair of normal and select item sets, and every other category
        // shares the second pair.
        if (category == 1) {
            normalToolItems = 111;
            selectToolItems = 110;
        } else {
            normalToolItems = 127;
            selectToolItems = 126;
        }
        toolBar = (FileToolBar) fragmentView.findViewById(R.id.toolbar);
        toolBar.setItems(normalToolItems);
        toolBar.setFileActionListener(fileActionListener);
        toolBar.setFileCategory(category);
        // Only category 3 switches the toolbar into music mode.
        if (category == 3) {
            toolBar.setIsMusic(true);
        }
        toolBar.setVisibility(toolbarVisibility);
        // The select bar is created in code rather than found in the layout. setInActionMode shows
        // and hides it.
        selectToolBar = new FileToolBar(getActivity());
        selectToolBar.initAsSelectBar();
        selectToolBar.setItems(selectToolItems);
        selectToolBar.setFileActionListener(fileActionListener);
        selectToolBar.setFileCategory(category);
        selectToolBar.setMultiActionListener(new FileListSelectionListener(this));
        // The alpha index reports changes to alphaListener. Its visibility is toggled by
        // setInActionMode and onLoaded.
        alphaView = (AlphaView) fragmentView.findViewById(R.id.alphaView);
        alphaView.setOnAlphaChangedListener(alphaListener);
        setupOverlay();
    }

    /**
     * Protected so a subclass can supply a different adapter. The fragment is registered as both
     * the list listener and the action listener.
     */
    protected void initAdapter() {
        listAdapter = new FileListAdapter();
        listAdapter.setFileListListener((FileListListener) this);
        listAdapter.setFileActionListener((FileActionListener) this);
        listView.setAdapter(listAdapter);
    }

    @SuppressLint("InflateParams")
    private void setupOverlay() {
        overlayText = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);
        final WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(overlayText, lp);
    }

    protected void setCountText(final String text) {
        fileCountText.setText(text);
    }

    protected void setRefreshing(boolean refreshing) {
        refreshListView.setRefreshing(refreshing);
    }

    protected void stopRefreshing() {
        refreshListView.onRefreshComplete();
    }

    @Override
    public Object actionPerformed(int id, Object... params) {
        if (!isAdded()) {
            return null;
        }
        // the upper 16 bits select the action group
        switch (id & 0xffff0000) {
            case 406323200:
                return handleMenuAction(id, params);
            case 131072000:
                return handleDataAction(id, params);
            default:
                return handleSystemAction(id, params);
        }
    }

    /**
     * Menu ids are matched exactly after actionPerformed has chosen this group.
     */
    Object handleMenuAction(int id, Object... params) {
        switch (id) {
            case 406323205: {
                // Requests the recent-download data with no callback and no cancel token, so
                // nothing here waits for the result.
                coreManager.getNodeManager().requestRecentlyDownload((SimpleTaskCallback) null, (CancelToken) null);
                return true;
            }
            case 406323208: {
                // The spinner is shown first and stopped again by onLoaded or onError.
                setRefreshing(true);
                listController.reload();
                return true;
            }
            case 406323216:
                // Acts as a toggle. With 5 of 5 selected it clears the selection, and with 3 of 5
                // it selects all. An empty list has 0 of 0, so it clears.
                if (listAdapter.getItemCount() == listAdapter.getSelectedCount()) {
                    listAdapter.clearSelection();
                } else {
                    listAdapter.selectAll();
                }
                updateSelectionBar(-1);
                return true;
            case 406323220: {
                // params[0] must be an Integer. A missing or null value throws here.
                final int sortType = (Integer) params[0];
                applySortOrder(sortType);
                return true;
            }
            default:
                break;
        }
        return ActionResult.UNHANDLED;
    }

    public Object handleDataAction(int id, Object... params) {
        switch (id) {
            case 131072001: {
                listAdapter.notifyDataSetChanged();
                // Calls actionPerformed again with a menu id, so the recent-download request
                // follows every list refresh of this kind.
                actionPerformed(406323205);
                return true;
            }
            case 131072002: {
                // Each ignored case still returns true, so the event counts as handled. Category 1
                // lists never receive transfer tasks.
                if (params.length == 0) {
                    return true;
                }
                if (!(params[0] instanceof TransferJob)) {
                    return true;
                }
                if (Integer.valueOf(category).intValue() == 1) {
                    return true;
                }
                final TransferJob job = (TransferJob) params[0];
                listAdapter.addTransferTask(job);
                listAdapter.notifyDataSetChanged();
                return true;
            }
            case 131072003: {
                if (params == null || params.length <= 0)
                    return true;
                if (!(params[0] instanceof TransferJob))
                    return true;
                final TransferJob job = (TransferJob) params[0];
                // The task is removed by the job's nid, and the recent-download data is then
                // requested again.
                listAdapter.removeTransferTask(job.nid);
                listAdapter.notifyDataSetChanged();
                actionPerformed(406323205);
                return true;
            }
            case 131072008:
            case 131072014: {
                listAdapter.notifyDataSetChanged();
                return true;

            }
            case 131072009: {
                // A null stats object only produces an error toast, and the list is not redrawn.
                final TransferStats stats = (TransferStats) params[0];
                if (stats == null) {
                    CommonUtils.showToastRes(getActivity(), R.string.unknown_err);
                    return true;
                }
                listAdapter.notifyDataSetChanged();
                return true;
            }
            case 131072012: {
                if (params == null || params.length <= 0)
                    return true;
                // The toast appears only when the unboxed flag is true. A null value would throw
                // on unboxing.
                final Boolean hasTask = (Boolean) params[0];
                if (hasTask)
                    CommonUtils.showToastRes(getActivity(), R.string.all_job_downloaded);
                return true;
            }
            default:
                break;
        }
        return ActionResult.UNHANDLED;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debug("frag", "onDestroy");
        if (coreManager != null && !coreManager.isShutdown()) {
            coreManager.getUploadDisk().removeListener(this);
            coreManager.getNodeManager().removeListener(this);
            coreManager.getDownloadManager().removeListener(this);
            coreManager.getCacheConfig().removeListener(this);
        }
        if (locationBar != null) {
            locationBar.removeListener(this);
        }
        // The overlay is added once per fragment, since the base class keeps the content view.
        if ((windowManager != null) && (overlayText != null)) {
            windowManager.removeView(overlayText);
        }
    }

    public Object handleSystemAction(int id, Object... params) {
        switch (id) {
            case 65732611: {
                if (params.length > 0) {
                    // The dispatch fires only when the node's name matches this category's name,
                    // ignoring case. For example, a name that differs only in letter case still
                    // matches.
                    final FileNode fileNode = (FileNode) params[0];
                    if (fileNode != null && fileNode.name != null
                            && fileNode.name.compareToIgnoreCase(getCategoryName(category)) == 0)
                        GlobalManager.getInstance().getNodeManager().dispatch(
                                419430407, (OperationInfo) null);
                }
                return true;
            }
            case 65994753: {
                handleError((Throwable) params[0]);
                return true;
            }
            case 66256897: {
                listController.reload();
                return true;
            }
            case 65732622: {
                // String.valueOf turns a null parameter into the text "null" instead of throwing.
                coreManager.getSession().taskHelper.setDownloadedCount(String.valueOf(params[0]));
                return true;
            }
            default:
                break;
        }
        return ActionResult.UNHANDLED;
    }

    /**
     * A null throwable is ignored. Otherwise only the refresh spinner is stopped, and no message
     * is shown.
     */
    void handleError(Throwable param) {
        if (param != null) {
            stopRefreshing();
        }
    }

    /**
     * An empty selection gives a toast titled from the toolbar. Otherwise the task runs with
     * operationCallback, and action mode is left as it is.
     */
    final void showActionMenu() {
        final List<FileNode> nodes = getSelectedNodes();
        if (nodes.isEmpty()) {
            CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(8));
            return;
        }
        new DeleteTask(getActivity(), nodes, operationCallback, -1).start();
    }

    /**
     * Unlike the other batch helpers, this one leaves action mode as soon as the dialog is
     * started.
     */
    void startBatchTask() {
        final List<FileNode> nodes = getSelectedNodes();
        if (nodes.size() < 1) {
            CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(2));
            return;
        }
        new DownloadDialogFragment(getActivity(), nodes).start();
        setInActionMode(false);
    }

    void startBatchTaskWithCallback() {
        final List<FileNode> nodes = getSelectedNodes();
        if (nodes.size() < 1) {
            CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(4));
            return;
        }
        // The callback is bound to this fragment, so the operation can report back to the list.
        final FileListRefreshCallback callback = new FileListRefreshCallback(this);
        new ShareFileAction(getActivity(), nodes, callback).start();
    }

    final void moveToSafeBox() {
        final List<FileNode> list = getSelectedNodes();
        if (list.size() < 1) {
            CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(64));
            return;
        }
        final FileListRefreshAndNotifyCallback callback = new FileListRefreshAndNotifyCallback(this);
        new NodeMove2SafeBoxOperation(getActivity(), list, callback).start();
    }

    /**
     * Rename needs exactly one selected node. Zero gives the toolbar hint, and more than one gives
     * the rename error.
     */
    final void renameSelected() {
        final List<FileNode> list = getSelectedNodes();
        final int size = list.size();
        if (size < 1) {
            CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(16));
            return;
        }
        if (size > 1) {
            CommonUtils.showToastRes(getActivity(), R.string.rename_error);
            return;
        }
        final FileNode node = list.get(0);

        // The path is built from the selected list, which holds just the one node at this point. A
        // local status of 1 or 1000 blocks the rename with a toast.
        final String serverPath = PathResolver.buildPath(list);
        final int result = downloadStatusHolder.getLocalStatus(node, serverPath);
        if (result == 1 || result == 1000) {
            CommonUtils.showToastRes(getActivity(), R.string.rename_downloading);
        } else {
            NodeRenameActivity.start(this, node);
        }
    }

    /**
     * Shares its empty-selection hint code with moveToSafeBox and also passes the category to the
     * operation.
     */
    final void copySelected() {
        final List<FileNode> list = getSelectedNodes();
        if (list.size() < 1) {
            CommonUtils.showToast(getActivity(), toolBar.getSelectTitle(64));
            return;
        }
        final FileListSimpleCallback callback = new FileListSimpleCallback(this);
        new NodeMoveOperation(getActivity(), category, list, callback).start();
    }

    public List<FileNode> getSelectedNodes() {
        return listAdapter.getSelectedItems();
    }

    public void updateSelectionBar(final int title) {
        // Does nothing when detached or outside action mode, so callers may call it freely. The
        // title argument is used only while nothing is selected.
        if (!isAdded()) {
            return;
        }
        if (!isInActionMode()) {
            return;
        }
        final int selectedCount = listAdapter.getSelectedCount();
        final int allCount = listAdapter.getItemCount();
        // With 3 of 10 selected, for example, the title becomes the formatted count and select-all
        // stays enabled. With 10 of 10 it is disabled.
        final String name = selectedCount == 0 ? toolBar.getSelectTitle(title) : getString(
                R.string.cloud_file_browser_nums, selectedCount);
        final boolean allSelected = selectedCount == allCount;
        selectToolBar.setSelectedCount(selectedCount);
        selectToolBar.setTitle(name);
        selectToolBar.setSelectAllEnabled(!allSelected);
    }

    @Override
    public void leaveSelectMode() {
        if (isInActionMode()) {
            setInActionMode(false);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (isInActionMode()) {
            setInActionMode(false);
            return true;
        }
        if (toolBar != null && toolBar.isPopupShowing()) {
            toolBar.dismissPopup();
            return true;
        }
        return false;
    }

    /**
     * Maps category 1 to 1, 4 to 2 and 2 to 3, and every other value to 0. onLoaded passes the
     * result to the adapter.
     */
    protected int toListType(int catgory) {
        return (catgory == 1) ? 1
                : (catgory == 4) ? 2
                        : (catgory == 2) ? 3
                                : 0;
    }

    final void applySortOrder(int sortType) {
        // At the category root the global sort mode is saved and the loading state is set before
        // reload. Inside a node only the per-category mode is saved.
        final int frontSort = GlobalManager.getInstance().getSession().taskHelper.getFileSortMode();
        final String oldSortName = PreferenceStore.getSortModeLabel(frontSort) + "";
        final String newSortName = PreferenceStore.getSortModeLabel(sortType) + "";
        if (currentNode == null) {
            GlobalManager.getInstance().getSession().taskHelper.setFileSortMode(sortType);
            setLoadingState(1);
            listController.reload();
        } else {
            GlobalManager.getInstance().getSession().taskHelper.setSortModeCategory(sortType);
            listController.reload();
        }
        toolBar.dismissPopup();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 1004:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    final FileNode node = (FileNode) data.getSerializableExtra("node");
                    if (node != null)
                        setInActionMode(false);
                }
                break;
            default:
                break;
        }
    }

    public void updatePathBar() {
        // The current node goes into the path only when it exists and its nid is not "0".
        if (locationBar != null) {
            pathNodes.clear();
            if (currentNode != null && !currentNode.nid.equals("0")) {
                pathNodes.add(currentNode);
                locationBar.setVisibility(View.GONE);
                locationBar.setPath(pathNodes);
            } else {
                locationBar.setVisibility(View.GONE);
            }
        }
    }

    public String getCategoryName(final int category) {
        return FileCategoryHelper.getCategoryName(getActivity(), category);
    }

    public String getCategoryHint(final int category) {
        return FileCategoryHelper.getCategoryDisplayName(getActivity(), category);
    }

    /**
     * Outside action mode the tapped node is highlighted. A node with fileCategory 1 opens the
     * gallery, and any other node plays music with the whole item list. In action mode, tapping
     * the only selected node leaves the mode, and every other tap toggles selection.
     */
    private void handleItemClick(final ListView l, final View v, final int position, final long id) {
        TagLogger.logAdapter("doItemClick");
        final FileNode fileNode = listAdapter.getItemAt(position);
        if (fileNode != null) {
            listAdapter.clearHighlights();
            if (!isInActionMode()) {
                if (fileNode.fileCategory == 1) {
                    listAdapter.addHighlightedId(fileNode.nid);
                    openGallery(listAdapter.getItems(), fileNode);
                } else {
                    listAdapter.addHighlightedId(fileNode.nid);
                    FileUtils.playMusic(getActivity(), fileNode, listAdapter.getItems(), true);
                }
            } else {
                if (listAdapter.getSelectedCount() == 1) {
                    final ArrayList<FileNode> list = listAdapter.getSelectedItems();
                    if (fileNode.nid.equals(list.get(0).nid)) {
                        setInActionMode(false);
                    } else {
                        listAdapter.toggleItemSelection(fileNode);
                    }
                } else {
                    listAdapter.toggleItemSelection(fileNode);
                }
            }
        }
    }

    /**
     * Enters action mode with the pressed node already selected, or toggles it if the mode is
     * already on. It always returns true, so the long press is consumed.
     */
    private boolean handleItemLongClick(final ListView l, final View v, final int position,
            final long id) {
        final FileNode fileNode = listAdapter.getItemAt(position);
        if (fileNode != null) {
            if (!isInActionMode()) {
                listAdapter.selectItem(fileNode);
                listAdapter.clearHighlights();
                setInActionMode(true);
                updateSelectionBar(-1);
            } else {
                listAdapter.toggleItemSelection(fileNode);
            }
        }
        return true;
    }

    @Override
    public void onItemClick(View v, int eventType, int position) {
        final FileNode fileNode = listAdapter.getItemAt(position);
        if (fileNode != null) {
            switch (eventType) {
                case 3: {
                    handleItemClick(refreshListView.getRefreshableView(), v,
                            position, v.getId());
                    break;
                }
                case 1: {
                    if (!isInActionMode()) {
                        setInActionMode(true);
                        listAdapter.clearHighlights();
                    }
                    if (listAdapter.getSelectedCount() == 1) {
                        final List<FileNode> list = listAdapter.getSelectedItems();
                        if (fileNode.nid.equals(list.get(0).nid)) {
                            setInActionMode(false);
                        } else {
                            listAdapter.toggleItemSelection(fileNode);
                        }
                    } else {
                        listAdapter.toggleItemSelection(fileNode);
                    }
                    break;
                }
                case 0: {
                    new NodeItemOperation(getActivity(), fileNode, new FileNodeUpdateCallback(this)).start();
                    break;
                }
                default:
                    break;
            }
            // Runs after every event, so the bar reflects the new count. When the mode has just
            // been left, the method does nothing.
            if (isInActionMode()) {
                updateSelectionBar(-1);
            }
        }
    }

    @Override
    public void setInActionMode(final boolean active) {
        if (inActionMode != active) {
            inActionMode = active;
            listAdapter.setSelectMode(active);
            if (!active) {
                listAdapter.clearSelection();
                selectToolBar.hideBar();
                if (category == 2 && !hideUploaded) {
                    alphaView.setVisibility(View.VISIBLE);
                    listAdapter.setCheckVisible(false);
                } else {
                    listAdapter.setCheckVisible(true);
                }
            } else {
                selectToolBar.showBar();
                alphaView.setVisibility(View.INVISIBLE);
                listAdapter.setCheckVisible(true);
            }
        }
    }

    @Override
    public void onItemLongClick(View v, int eventType, int position) {
        handleItemLongClick(refreshListView.getRefreshableView(), v, position, v.getId());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layoutUploaded: {
                RecentlyUploadedActivity.start(getActivity(), 2);
                leaveSelectMode();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean onTabSwitched() {
        return false;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        handler = new Handler();
        hideSearchHintRunnable = new HideSearchHintRunnable(this);
        final View fragmentView = inflater.inflate(R.layout.file_list_category, container, false);
        initViews(fragmentView);
        return fragmentView;
    }

    /**
     * Falls back to the category path when there is no node or its path is empty. A node path gets
     * a trailing slash, so "/a/b" becomes "/a/b/", but the fallback is returned unchanged.
     */
    final String getServerPath() {
        final String fullServerPath;
        if (currentNode == null || TextUtils.isEmpty(currentNode.fullServerPath)) {
            fullServerPath = FileCategoryHelper.getCategoryPath(category);
        } else {
            fullServerPath = currentNode.fullServerPath;
            if (!fullServerPath.endsWith("/")) {
                return fullServerPath + "/";
            }
        }
        return fullServerPath;
    }

    /**
     * Builds a list of only the fileCategory 1 nodes and finds the tapped node's index within it.
     * For [doc, A, doc, B] with B tapped, the gallery gets [A, B] starting at 1. If the node is
     * not found, the index stays 0.
     */
    protected void openGallery(final List<FileNode> list, final FileNode node) {
        final ArrayList<FileNode> items = new ArrayList<FileNode>();
        int itemIndex = 0;
        int initIndex = 0;
        for (final FileNode item : list) {
            if (item.fileCategory == 1) {
                items.add(item);
                if (item.nid.equals(node.nid)) {
                    initIndex = itemIndex;
                }
                itemIndex++;
            }
        }
        GalleryActivity.launch(getActivity(), items, initIndex, TAG);
    }

    /**
     * The text starts with the adapter's item count and, for a non-zero category, ends with the
     * category name. For example, 12 items in category 3 give "12" followed by that name.
     */
    protected String buildCountText() {
        String countText = "";
        countText += listAdapter.getItemCount();
        if (category == 1) {
            countText += "";
        } else {
            countText += "";
        }
        if (category != 0) {
            countText += getCategoryName(category);
        } else {
            countText += "";
        }
        return countText;
    }

    /**
     * Uses the same rule as applySortOrder: the global sort mode at the root, and the per-category
     * mode inside a node.
     */
    public void showSortDialog() {
        saveViewType();
        int sortType = coreManager.getSession().taskHelper.getFileSortMode();
        if (currentNode != null)
            sortType = coreManager.getSession().taskHelper.getSortModeCategory();
        DialogFactory.createSortDialog(getActivity(), new FileCategoryMenuListener(this),
                sortType).show();
    }

    /**
     * Stores view mode 1 for category 1, 2 for category 3 and 3 for everything else.
     */
    private void saveViewType() {
        final int viewMode = (category == 1) ? 1 : ((category == 3) ? 2
                : 3);
        GlobalManager.getInstance().getSession().taskHelper.setSortModeName(viewMode);
    }

    @Override
    protected String getEmptyText() {
        return getString(R.string.no_category_file, getCategoryName(category));
    }

    @Override
    public void refreshData() {
        listController.reload();
    }

    @Override
    public void onLoaded(ArrayList<FileNode> fileNodes, boolean hasMore) {
        if (!isAdded())
            return;
        stopRefreshing();
        // prepare
        if (hasMore) {
            listAdapter.setPagedItems(fileNodes, toListType(category), listAdapter.getCount());
        } else {
            listAdapter.setItemsWithMode(fileNodes, toListType(category), hideUploaded);
        }
        if (listAdapter.getCount() == 0) {
            setLoadingState(10);
            setCountText("");
        } else {
            setLoadingState(8);
            // The alpha index is shown only for category 2 with uploads shown and outside action
            // mode. Checks are hidden in that same case.
            if (category == 2 && !hideUploaded
                    && !isInActionMode()) {
                listAdapter.setCheckVisible(false);
                alphaView.setVisibility(View.VISIBLE);
            } else {
                alphaView.setVisibility(View.INVISIBLE);
            }
            setCountText(buildCountText());
        }
        // update selected files
        final boolean allSelected = (listAdapter.getSelectedCount() == listAdapter.getItemCount());
        selectToolBar.setSelectAllEnabled(!allSelected);
        updateSelectionBar(-1);
        loading = false;
    }

    @Override
    public void onError(Object err) {
        if (!isAdded()) {
            return;
        }
        stopRefreshing();
        if (listAdapter.getItemCount() == 0) {
            setLoadingState(4);
        } else {
            setCountText("");
        }
        loading = false;
        final String errmsg = GlobalManager.getInstance().getAlbumManager().getErrorMessage(err);
        CommonUtils.showToast(getActivity(), errmsg);
    }

    /**
     * Does the same as the refresh menu action: it shows the spinner and then reloads.
     */
    public void refreshList() {
        setRefreshing(true);
        listController.reload();
    }

}
