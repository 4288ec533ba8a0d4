/*
 * Shows a folder's nodes in a pull-to-refresh list, with navigation into and out of folders, a
 * multi-select mode with a bottom toolbar, search results, and upload and download status updates.
 * Navigation and loading go through FileListController, which calls back into showFileList and
 * showViewState. Manager events, toolbar clicks and controller messages all arrive as integer
 * codes in actionPerformed, which routes them by their high 16 bits to one of three handlers or to
 * the controller. The handlers share mode, searchMode, pendingNid and scrollPositions. onAttach
 * must run before onCreateView because it creates the controller and coreManager that view
 * creation uses.
 */
package com.qihoo.yunpan.phone.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.fenredex.api.yunpan.gallery.GalleryActivity;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.beans.transfer.TransferJob;
import com.qihoo.yunpan.core.listview.ViewCompat;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.favorite.FavoriteMainActivity;
import com.qihoo.yunpan.phone.listener.FileActionListener;
import com.qihoo.yunpan.phone.listener.FileListListener;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.activity.DownloadedListActivity;
import com.qihoo.yunpan.phone.activity.NodeCreateFolderActivity;
import com.qihoo.yunpan.phone.activity.TransferListActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeActionDialog;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.helper.adapter.FileListAdapter;
import com.qihoo.yunpan.phone.helper.dialog.DialogFactory;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpan.phone.widget.BarStackLayout;
import com.qihoo.yunpan.phone.widget.FileToolBar;
import com.qihoo.yunpan.phone.widget.LocationBarView;
import com.qihoo.yunpan.phone.widget.OnIndexClickListener;
import com.qihoo.yunpan.search.SearchActivity;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 主文件列表界面<br>
 * 实现包括列表显示，进入子目录，文件上传下载等功能<br>
 */
public class FileListFragment extends MainActionFragmentBase implements FileActionListener, FileListListener {
    static final String TAG = "FileListFragment";

    // 非选择模式
    protected static final int MODE_NORMAL = 0;
    /**
     * Selection mode, in which taps toggle checkboxes and the bottom toolbar is shown; switchMode
     * is the only place that moves between the two values.
     */
    protected static final int MODE_SELECT = MODE_NORMAL + 1;

    protected String folderTitle = null;

    /**
     * Node to scroll to after the next successful list load; showFileList consumes it and sets it
     * to null, and onActivityResult sets it after a returned result.
     */
    protected String pendingNid = "";       // 处于抛起状态的nid
    /**
     * While true, Back and Open-folder leave search first, an empty result shows the search-empty
     * text, and Refresh schedules a hide runnable instead of reloading the folder.
     */
    protected boolean searchMode = false;   // 显示搜索结果的模式
    protected int mode = MODE_NORMAL;

    protected PullToRefreshListView pullRefreshList;
    protected ListView listView;    // 列表
    protected FileListAdapter adapter;  // Listview的adapter

    protected View emptyView;
    protected TextView emptyText;
    protected TextView errorText;

    private LinearLayout progressLayout;      // 刷新列表时显示的进度条
    LinearLayout progressContainer;
    protected LinearLayout netErrorLayout;      // 网络异常时显示

    private View footerLine;
    protected TextView fileCountText;
    protected TextView catalogCountText;

    protected FileListController controller;

    protected BarStackLayout contentLayout;     // 主界面被抽象的Layout
    protected LocationBarView locationBar;      // 当前目录的路径条

	FileToolBar toolBar;
	FileToolBar bottomToolBar;

    protected GlobalManager coreManager;

    /**
     * Posted with a delay from showViewState(Progress) on progressContainer.
     */
    private final Runnable shower = new FileListShowRunnable(this);

    public static FileListFragment newInstance() {
        return new FileListFragment();
    }

    private FileNode initialNode = null;
    /**
     * A null argument is ignored, so an earlier initial node is kept; the value is only read in
     * onAttach, so it must be set before the fragment attaches.
     */
    public void setInitialNode(FileNode node) {
        if (node != null) {
            initialNode = node;
        }
    }

    /**
     * Looks only at the root's child nodes as the node manager loads them and takes the first
     * directory whose name matches exactly. Nothing happens when the fragment is not added.
     */
    public void openFolderByName(String folderName) {
        if(!isAdded()) {
            return;
        }
        FileNode folder = null;
        for (FileNode node : coreManager.getNodeManager().loadChildNodes(FileNode.RootNode)) {
            if(node.isDir() && node.name.equals(folderName)){
                folder = node;
                break;
            }
        }
        if (folder != null) {
            // Resets the stack to just the root so that the found folder sits one level below the
            // root; when no match exists, the root itself is opened.
            controller.nodeStack.clear();
            controller.nodeStack.add(FileNode.RootNode);
            controller.navigateTo(folder, false, false);
        } else {
            controller.navigateTo(FileNode.RootNode, false, false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The controller survives re-attachment; only the first attach creates it, so navigation
        // state is kept.
        if (controller == null) {
            controller = new FileListController(this, activity);
        }
        if (initialNode != null) {
            // Starts at the supplied node with the root pushed beneath it on the node stack.
            controller.currentNode = initialNode;
            controller.nodeStack.add(FileNode.RootNode);
        }

        coreManager = GlobalManager.getInstance();
        // Registers this fragment with four managers; onDestroyView removes the same four, but
        // only when the manager is not shut down.
        coreManager.getNodeManager().addListener(this);
        coreManager.getDownloadManager().addListener(this);
        coreManager.getUploadDisk().addListener(this);
        coreManager.getCacheConfig().addListener(this);

        // The status holder reads the download job queue and session; handleItemClick asks it for
        // a file's local status before playing.
        controller.statusHolder = new NodeDownloadStatusHolder(
                coreManager.getDownloadManager().jobQueue, coreManager.getSession());
    }

    private AnimationDrawable loadingAnimation;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        // The view tree is built once and reused. A view can have only one parent in Android, so
        // it is detached from its old container before being returned again.
        if (contentLayout != null) {
            if (contentLayout.getParent() != null) {
                ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
            }
            return contentLayout;
        }
        FragmentActivity activity = getActivity();

        locationBar = new LocationBarView(activity);
        locationBar.addListener(this);

        View contentView = inflater.inflate(R.layout.frag_filelist, group, false);
     // 文件刷新的进度条效果
	    ImageView im = (ImageView)contentView.findViewById(R.id.progressBarLoading);
	    loadingAnimation= (AnimationDrawable)im.getBackground();
	    progressLayout = (LinearLayout)contentView.findViewById(R.id.progressLayout);
	    progressContainer = (LinearLayout)contentView.findViewById(R.id.progress);
	    emptyText = (TextView)contentView.findViewById(R.id.empty);
	    errorText = (TextView)contentView.findViewById(R.id.errorMessage);

	    View btnRetry = contentView.findViewById(R.id.btnRetry);
	    btnRetry.setOnClickListener(new FileListRetryClickListener(this));
	    netErrorLayout = (LinearLayout)contentView.findViewById(R.id.netLayout);

	    initListViews(contentView);

        // Wraps the location bar and the inflated content in one layout; initListViews must run
        // before this so the list, footer and adapter already exist.
        contentLayout = new BarStackLayout(activity, locationBar, contentView, null);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);

        // The sort mode is read before the first navigateTo so the first load uses the saved
        // order.
        controller.sortType = coreManager.getSession().taskHelper.getFileSortMode();

        // The progress state is shown first; the controller replaces it with the list, empty or
        // error state when loading finishes.
        showViewState(FileListViewState.Progress);
        controller.navigateTo(controller.currentNode, false, false);

        // Both codes fall in the 0x18380000 group of actionPerformed and so go straight to
        // controller.handleAction.
        actionPerformed(406323204);
        actionPerformed(406323205);

        coreManager.getSession().taskHelper.setSortModeName(0);
        // Recent downloads are requested only when no transfer is in progress.
        if(!GlobalManager.getInstance().getTransferProgressManager().isTransferring()){
        	coreManager.getNodeManager().requestRecentlyDownload(null, null);
        }
        toolBar = (FileToolBar) contentView.findViewById(R.id.toolbar);
        toolBar.setItems(2159);
        toolBar.setFileActionListener(toolBarListener);

        // The bottom toolbar is created in code and shares toolBarListener with the top toolbar;
        // switchMode shows and hides it.
        bottomToolBar = new FileToolBar(getActivity());
        bottomToolBar.initBottomBar();
        bottomToolBar.setItems(126);
        bottomToolBar.setFileActionListener(toolBarListener);
        bottomToolBar.setMultiActionListener(new FileListSelectListener(this));

        return contentLayout;
    }

	@SuppressLint("InflateParams") 
	private final void initListViews(View contentView) {
		pullRefreshList = (PullToRefreshListView)contentView.findViewById(R.id.list);
        listView = pullRefreshList.getRefreshableView();
        ViewCompat.fixListSelector(listView);
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        LinearLayout footerView = (LinearLayout)inflater.inflate(R.layout.frag_filelist_footer, null);
        footerLine = footerView.findViewById(R.id.footer_line);
        fileCountText = (TextView)footerView.findViewById(R.id.file_count_textview);
        catalogCountText = (TextView)footerView.findViewById(R.id.catalog_count_textview);

        // The footer is added before setAdapter, which older ListView versions require, and passed
        // as not selectable so taps on it are not reported as item clicks.
        listView.addFooterView(footerView,null,false);

        adapter = new FileListAdapter();
        adapter.setFileListListener((FileListListener) this);
        adapter.setFileActionListener((FileActionListener) this);
        listView.setAdapter(adapter);
        // Pull-to-refresh gestures are handed to FileListPullRefreshListener, which holds a
        // reference back to this fragment.
        pullRefreshList.setOnRefreshListener(refreshListener);
        listView.setEmptyView(emptyView);
	}

    @Override
    public void onResume() {
        // The file operator's sync, cache and tasks are resumed only when the manager reports it
        // is not shut down. The listeners in onDestroyView are removed under the same condition.
        if (coreManager != null && !coreManager.isShutdown()) {
            coreManager.getNodeManager().requestUserPaused();
            coreManager.getNodeManager().requestNetworkPaused();
            coreManager.getNodeManager().requestDirtyRunning();
        }
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Removal is skipped once the manager is shut down, so the listeners registered in
        // onAttach are only removed while it is running.
        super.onDestroyView();
        if (coreManager != null && !coreManager.isShutdown()) {
            coreManager.getNodeManager().removeListener(this);
            coreManager.getDownloadManager().removeListener(this);
            coreManager.getUploadDisk().removeListener(this);
            coreManager.getCacheConfig().removeListener(this);
            locationBar.removeListener(this);
        }
    }

    public void onDetach() {
        super.onDetach();
    }

    /**
     * Does nothing when the mode is unchanged. Leaving selection clears the adapter's selection
     * and hides the bottom bar; entering it shows the bar and refreshes the selected-count text.
     */
    void switchMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;

            if (this.mode == MODE_NORMAL) {
                adapter.setSelectMode(false);
                adapter.clearSelection();
                bottomToolBar.hide();
            }
            else if (this.mode == MODE_SELECT) {
                bottomToolBar.show();
                adapter.setSelectMode(true);
                updateFooterCount();
            }
        }
    }

    /**
     * Posting with zero delay runs FileListHideRunnable on a later pass of the UI message queue
     * instead of inside the current call.
     */
    protected void scheduleRefresh() {
    	FileListHideRunnable refreshHide = new FileListHideRunnable(this);
        pullRefreshList.postDelayed(refreshHide, 0);
    }

    private OnIndexClickListener toolBarListener = new FileListMenuClickListener(this);

    PullToRefreshBase.OnRefreshListener<ListView> refreshListener = new FileListPullRefreshListener(this);

    /**
     * Handles the 0x03EB0000 group. Both open cases take the target folder from parms[0]; the two
     * count cases take a node list or a total count and store derived text in the task helper.
     */
    private Object handleProgressAction(int type, Object... parms) {
        switch (type) {
            // Leaves search mode first. In selection mode the event is consumed without
            // navigating; otherwise it falls through to the plain open case below.
            case 65732611: {
                if (searchMode) {
                    searchMode = !searchMode;
                }
                if (mode != MODE_NORMAL) {
                    return Boolean.TRUE;
                }
                // 普通模式下继续按打开目录处理
            }
            case 65732610: {
                adapter.clearHighlights();
                showViewState(FileListViewState.Progress);
                FileNode targetNode = (FileNode)parms[0];
                controller.navigateTo(targetNode, false, true);
                return Boolean.TRUE;
            }

            // 最近一周内的文件数
            case 65732621: {
                // A null list is consumed without changing the stored count.
                ArrayList<FileNode> fileList = (ArrayList<FileNode>)parms[0];
                if (fileList == null) {
                    return Boolean.TRUE;
                }
                int latestNum = countRecentFiles(fileList);
                // Counts above 100 are capped for display, for example 120 recent files store
                // "100+" while 37 stores "37".
                String latestNum_str = latestNum > 100 ? "100+" : (latestNum + "");
                coreManager.getSession().taskHelper.setRecentlyUpdateCount(latestNum_str);
                return Boolean.TRUE;
            }
            case 65732622: {
                String total_num = String.valueOf(parms[0]);
                coreManager.getSession().taskHelper.setDownloadedCount(total_num);
                return Boolean.TRUE;
            }

            default:
                //没有处理，返回默认未处理状态码
                return ActionResult.UNHANDLED;
        }
    }

    /**
     * Counts the files from the front of the list up to the first file at least a week old; the
     * loop stops there, so any newer files after it are not counted.
     */
    private int countRecentFiles(ArrayList<FileNode> fileList) {
        ArrayList<FileNode> tempFileNodes = new ArrayList<FileNode>();
        String nvs;
        for (FileNode file : fileList) {
            // The nv value is cut to its first 13 digits and read as epoch milliseconds. For
            // example, if now minus nv is 3,600,000 the file counts, and if it is 700,000,000 the
            // loop ends.
            nvs = new String(file.nv + "");
            if (nvs.length() > 13) {
                nvs = nvs.substring(0, 13);
            }
            long now = System.currentTimeMillis();
            long nv = Long.parseLong(nvs);
            long time = now - nv;
            // 一周的毫秒数
            if (time >= 604800000L) {
                break;
            }
            tempFileNodes.add(file);
        }
        return tempFileNodes.size();
    }

    /**
     * Handles the 0x03EE0000 group, the Back key. Returning UNHANDLED lets the caller fall back to
     * default Back handling.
     */
    private Object handleBackAction(int type, Object... parms) {
        switch (type) {
            case 65929217: {
                // 退出搜索，重新加载当前目录
                if (mode == MODE_NORMAL && searchMode) {
                    searchMode = !searchMode;
                    showViewState(FileListViewState.Progress);
                    controller.navigateTo(controller.currentNode, false, true);
                    return Boolean.TRUE;
                }
                //返回键于选择模式时，取消该模式，返回普通模式。但是不返回到一级目录
                else if (mode == MODE_SELECT && searchMode){
                    switchMode(MODE_NORMAL);
                    return Boolean.TRUE;
                }
                //选择模式时，返回键退出选择模式
                else if (mode != MODE_NORMAL) {
                    switchMode(MODE_NORMAL);
                    return Boolean.TRUE;
                }
                else {
                	if (toolBar != null && toolBar.isPopupShowing()){
                		toolBar.dismissPopup();
                		return Boolean.TRUE;
                	}
                	// 无法返回上一级时交给系统处理
                	boolean startedLoad = controller.navigateUp();
                	return startedLoad ? Boolean.TRUE : ActionResult.UNHANDLED;
                }
            }
            default:
                //没有处理，返回默认未处理状态码
                return ActionResult.UNHANDLED;
        }
    }

    /**
     * Handles every code outside the three masked groups: refreshes, transfer job changes, toasts,
     * speed and progress updates, and finished uploads. Unknown codes are logged and returned as
     * UNHANDLED.
     */
    private Object handleDataAction(int type, Object... parms) {
        switch(type) {
            case 65994753: {
                scheduleRefresh();
                return Boolean.TRUE;
            }
            // Leaves selection and reloads the current folder without forcing a refresh.
            case 66256897: {
                switchMode(MODE_NORMAL);
                controller.navigateTo(controller.currentNode, false, false);
                return Boolean.TRUE;
            }
            case 131072003: {
                // With a TransferJob argument, its nid is removed from the adapter's transfer
                // tasks; without one it falls through to the plain refresh case below.
                if (parms != null && parms.length > 0 && parms[0] instanceof TransferJob) {
                    TransferJob transJob = (TransferJob) parms[0];
                    adapter.removeTransferTask(transJob.nid);
                    actionPerformed(406323205);
                    return Boolean.TRUE;
                }
                // 没有任务参数时按普通刷新处理
            }
            case 131072001: {
                adapter.notifyDataSetChanged();
                actionPerformed(406323205);
                return Boolean.TRUE;
            }
            case 131072002: {
                // An empty argument array is consumed with no change; a non-TransferJob argument
                // is also ignored.
                if (parms.length == 0) {
                    return Boolean.TRUE;
                }
                if (parms[0] instanceof TransferJob) {
                    TransferJob job = (TransferJob)parms[0];
                    adapter.addTransferTask(job);
                }
                return Boolean.TRUE;
            }
            case 131072011: {
                adapter.notifyDataSetChanged();
                return Boolean.TRUE;
            }
            case 131072012: {
                // The toast appears only when the first argument is Boolean true.
                if (parms != null && parms.length > 0 && (Boolean)parms[0]) {
                    CommonUtils.showToastRes(getActivity(), R.string.all_job_downloaded);
                }
                return Boolean.TRUE;
            }
            case 131072014:{
            	adapter.notifyDataSetChanged();
            	return Boolean.TRUE;

            }
            case 131072016:{
                // parms[0] is the speed and parms[1] the progress; the status view is updated only
                // for a positive speed and only when the layout currently has one.
                int speed = (Integer) parms[0];
                int progress = (Integer) parms[1];
                if(speed > 0 ){
                	if(contentLayout.transferStatusView != null){
                		contentLayout.transferStatusView.updateProgress(progress, speed);
                	}
                }
            	return Boolean.TRUE;
            }
            case 137625612:{
                // A finished upload is merged into the visible list only when it had error code 0,
                // its parent is the current folder, and the refresh progress layout is hidden.
                UploadJob job = (UploadJob)parms[0];
                //当前正在刷新时不显示出来
                if(job.errorCode == 0 && job.node.pid.equals(controller.currentNode.nid)
                        && progressLayout.getVisibility() == LinearLayout.GONE) {
                    //把uploadJob对应的项添加进filelist
                    showViewState(FileListViewState.List);
                    List<FileNode> list = adapter.getItems();
                    // Appends the uploaded node only when no visible node has the same nid, then
                    // redraws and invalidates the cached listing of the current folder.
                    boolean found = false;
                    for(FileNode node : list) {
                        if(node.nid.equals(job.node.nid)) {
                            found = true;
                            node = job.node;
                        }
                    }
                    if(!found) list.add(job.node);
                    showFileList(list, false);
                    coreManager.getNodeManager().requestInvalidateCache(controller.currentNode);
                }
                // User info is reloaded for every upload event, successful or not.
                coreManager.getNodeManager().requestLoadUserInfo((SimpleTaskCallback)null);
                return Boolean.TRUE;
            }
            default: {
                // 本类未处理的事件
                Logger.debug(TAG, "Action not handled, should not register for it: " + type);
                return ActionResult.UNHANDLED;
            }

        }
    }

    @Override
    public Object actionPerformed(int type, Object... parms) {
        switch (type & 0xFFFF0000) {
            case 65732608:
                return handleProgressAction(type, parms);
            case 65929216:
                return handleBackAction(type, parms);
            case 406323200:
                return controller.handleAction(type, parms);
            default:
                return handleDataAction(type, parms);

        }
    }

    private void clearSelection() {
    }
    
    public void setPendingNid(String nid) {
    	pendingNid = nid;
    }
    
    /**
     * 记录当前目录的滚动位置
     */
    protected void saveScrollPosition(String nid, int topSpacing) {
        if (listView.getChildAt(0) == null) {
            return;
        }

        Pair<String, Integer> pair = new Pair<String, Integer>(nid, topSpacing);

        scrollPositions.put(controller.currentNode.nid, pair);
    }

    /**
     * 更新合计数
     */
    void updateFooterCount() {
        // Updates the bottom toolbar only in selection mode. For example, with 3 of 3 items
        // selected, the count is set to 3 and the select-all control is hidden; with 0 selected,
        // the "none" text is shown.
        final boolean selectMode = adapter.isSelectMode();
        if (selectMode) {
            final int selCount = adapter.getSelectedCount();
            final int totalCount = adapter.getItemCount();
            String strCount;
            if (selCount == 0) {
                strCount = getString(R.string.cloud_file_browser_nums_no);
            }
            else {
                strCount = getString(R.string.cloud_file_browser_nums, selCount);
            }
            final boolean isSelectAll = (selCount == totalCount);
            bottomToolBar.setSelectedCount(selCount);
            bottomToolBar.setCountText(strCount);
            bottomToolBar.setSelectAllVisible(!isSelectAll);
        }
    }

    /**
     * Values used by this fragment: a request code, and the 500 ms delay before the progress
     * runnable is posted.
     */
    protected final int requestCode = 101;
    private final int progressDelayMs = 500;

    /**
     * Switches to the list or empty state, fills the adapter, and then restores the scroll
     * position. When isResume is true it scrolls to the position saved for the current folder;
     * otherwise it scrolls to any pending nid. The controller recomputes counts in both cases.
     */
    protected void showFileList(List<FileNode> list, boolean isResume) {
        if(!list.isEmpty()) {
        	showViewState(FileListViewState.List);
            CommonUtils.setVisibilityIfChanged(footerLine, View.VISIBLE);
            // Fast scroll is enabled only for lists longer than 300 items.
            if(list.size() <= 300){
	            listView.setFastScrollEnabled(false);
            }else{
            	listView.setFastScrollEnabled(true);
            }

            boolean isAllImage = true;
            boolean isAllMusic = true;
            // The loop stops as soon as both flags are false. For example, categories [1, 1, 4]
            // clear both flags at the third node, so the list is set with mode 0; only lists made
            // entirely of category 4 get mode 2.
            for(FileNode node:list) {
            	if(node.fileCategory != 1) {
            		isAllImage = false;
            	}
            	if(node.fileCategory!= 4) {
            		isAllMusic = false;
            	}
            	if(!isAllImage && !isAllMusic) {
            		break;
            	}
            }
            if(isAllImage) {
            	adapter.setItems(list, 0);
            }
            else if(isAllMusic) {
            	adapter.setItems(list, 2);
            }
            else {
            	adapter.setItems(list, 0);
            }
            updateFooterCount();
            Logger.info("test", "isFixedPosition =" + isResume);
            //列表重新加载完成后恢复为原来点击的文件所在的位置。
            if(isResume){
            	scrollToNode(controller.currentNode.nid, true);
            }
            else{
            	// The pending nid is used once and then cleared, so later reloads do not jump back
            	// to it.
            	if(pendingNid != null && !pendingNid.equals("")){
            		scrollToNode(pendingNid, true);
            		setPendingNid(null);
            	}
            }
        }
        else {
            // Empty view
        	//搜索结果为空和文件夹内为空的提示
        	if( searchMode){
        		emptyText.setText(R.string.search_result_null);
        	}else{
        		emptyText.setText(R.string.no_content);
        	}
            showViewState(FileListViewState.Empty);
            CommonUtils.setVisibilityIfChanged(footerLine, View.GONE);
            // The adapter is given a fresh empty list so stale items and selections are not kept
            // behind the empty view.
            adapter.setItems(new ArrayList<FileNode>(), 0);
        }
        controller.updateCounts();
    }

    /**
     * Builds a list of only the category-1 nodes and finds the clicked node's index within it. For
     * example, for [doc, imgA, doc, imgB] a click on imgB opens position 1; if no match is found,
     * position 0 is used.
     */
    private void openGallery(List<FileNode> list, FileNode currentIndex) {

        ArrayList<FileNode> images = new ArrayList<FileNode>();
        int index = 0;
        int position = 0;
        for(FileNode node:list) {
            if(node.fileCategory == 1) {
                images.add(node);
                if(node.nid.equals(currentIndex.nid)) {
                    position = index;
                }
                index++;
            }
        }
        GalleryActivity.launch(getActivity(), images, position, "FileListFragment");
    }

    /**
     * Hides all five state views first, so exactly the views of the requested state end up
     * visible. The loading animation runs only in the Progress state.
     */
    protected void showViewState(FileListViewState state) {

    	CommonUtils.setVisibilityIfChanged(emptyText, View.GONE);
        CommonUtils.setVisibilityIfChanged(netErrorLayout, View.GONE);
    	CommonUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        CommonUtils.setVisibilityIfChanged(pullRefreshList, View.GONE);
        CommonUtils.setVisibilityIfChanged(progressContainer, View.GONE);

        if (state == FileListViewState.List) {
            CommonUtils.setVisibilityIfChanged(pullRefreshList, View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }

        } else if (state == FileListViewState.Progress) {
        	// The progress container stays hidden here; the shower runnable is posted to run after
        	// 500 ms, while the progress layout becomes visible at once.
        	progressContainer.postDelayed(shower, progressDelayMs);
        	progressLayout.setVisibility(View.VISIBLE);
        	if (loadingAnimation != null && !loadingAnimation.isRunning()) {
        		loadingAnimation.start();
        	}
        } else if (state == FileListViewState.Empty) {
            // The empty state keeps the list visible, so pull-to-refresh still works over the
            // empty text.
            CommonUtils.setVisibilityIfChanged(pullRefreshList, View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        } else if (state == FileListViewState.NetError) {
        	CommonUtils.setVisibilityIfChanged(netErrorLayout,View.VISIBLE);

            if (loadingAnimation != null && loadingAnimation.isRunning()) {
                loadingAnimation.stop();
            }
        }
    }

    /**
     * Maps a folder nid to the child nid last tapped in it and that row's top offset in pixels.
     */
    private HashMap<String, Pair<String, Integer>> scrollPositions = new HashMap<String, Pair<String, Integer>>();

    /**
     * Scrolls in one of two ways. If a saved position exists for nid, it scrolls to that entry,
     * either always (isForce) or only when the row is not already comfortably visible. Otherwise,
     * when nid is the pending nid, it brings that row roughly to the middle. A nid that is not
     * found in the items counts as index 0.
     */
    public void scrollToNode(String nid, boolean isForce) {
        if (scrollPositions.containsKey(nid)) {
            Pair<String, Integer> pair = scrollPositions.get(nid);
            //在子目录时恢复到原来进入该子目录时点击的那一项。
            String rec_nid = pair.first;
            int top       = pair.second;
            List<FileNode> items = adapter.getItems();
            int count = items.size();
            //根据nid获取位置
            int position = 0;
            for(int i = 0; i < count;i++ ){
        		if (rec_nid.equals(items.get(i).nid)) {
        			position = i;
        			break;
        		}
            }
            //列表前有一个占位项，所以位置+1
            position = position + 1;
            if(isForce){
            	listView.setSelectionFromTop(position, top);
            }else{
            	//前两项和后两项不用滚动;
            	//从前两项开始PullToRefreshListView底部不动，容易遮住最后一项。
            	int start = listView.getFirstVisiblePosition() + 1;
            	int end = listView.getLastVisiblePosition() - 1;
            	if (!(position > end || position < start)) {			//position 如果在前两项和后两项范围内不用滚动
            	}else{
            		listView.setSelectionFromTop(position, top);
            	}
            }
        }
        // 定位到待处理的nid：已在可见区域内时不滚动，否则滚动使其大致居中
        else if (nid.equals(pendingNid)) {
        	List<FileNode> items = adapter.getItems();
        	int count = items.size();
        	//根据nid获取位置
        	int start = 0;
        	for(int i = 0; i < count;i++ ){
        		if (nid.equals(items.get(i).nid)) {
        			start = i;
        			break;
        		}
        	}
        	//列表前有一个占位项，所以位置+1
			start = start + 1;
        	int start_temp = listView.getFirstVisiblePosition() + 1;
        	int end = listView.getLastVisiblePosition() - 1;
        	if (!(start > end || start < start_temp)) {
        		return;
        	}else{
        		// Worked example: rows 10 to 20 are visible, so start_temp is 11 and end is 19; a
        		// target at adapter index 30 becomes row 31, which is out of range. Half is (19 -
        		// 11) / 2 = 4, so row 27 is placed at the top and the target lands near the
        		// middle. The result is clamped to 0.
        		int half = (end - start_temp) / 2;
        		if (start - half<0) {
        			start = 0;
        		}else{
        			start = start - half;
        		}
        		listView.setSelectionFromTop(start, 0);
        	}
        }
        else if (controller.currentNode.nid == nid) {//当前目录本身时滚动到顶部
        	listView.setSelectionFromTop(0, 0);
        }
    }

    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	//操作成功返回后，定位到相应的位置。
    	switch (requestCode) {
		// Codes 1003 and 1004 are handled the same way: the returned node becomes pending and
		// highlighted, and showFileList scrolls to it on the next load.
		case 1003:
			if (resultCode == Activity.RESULT_OK && data != null) {
				FileNode file = (FileNode) data.getSerializableExtra("node");
				if (file != null) {
					setPendingNid(file.nid);
					adapter.clearHighlights();
					adapter.addHighlightedId(file.nid);
				}
			}
			break;
		case 1004:
			if (resultCode == Activity.RESULT_OK && data != null) {
				FileNode file = (FileNode) data.getSerializableExtra("node");
				if (file != null) {
					setPendingNid(file.nid);
					adapter.clearHighlights();
					adapter.addHighlightedId(file.nid);
				}
			}
			break;
		case 10021:
			// 定位到返回的文件
			if (resultCode == Activity.RESULT_OK && data != null) {
				String nid = data.getStringExtra("nid");
				if (nid != null && controller != null && controller.currentNode != null) {
					// Reuses the top offset saved in the parent folder's entry, stores the
					// returned nid under the current folder, and scrolls to it without forcing.
					// This is skipped when the parent has no saved entry or when the adapter is in
					// view mode 1.
					Pair<String, Integer> pair = scrollPositions.get(controller.currentNode.pid);
					if (pair != null && adapter.getViewMode() != 1) {
						int position = pair.second;
						saveScrollPosition(nid, position);
						scrollToNode(controller.currentNode.nid, false);
					}
				}
			}
			break;
		}
    }

    /**
     * Any selection is dropped when the tab changes; false is returned.
     */
    public boolean onTabSwitched() {
    	switchMode(MODE_NORMAL);
        return false;
    }

	@Override
	public boolean onBackPressed() {
	    return false;
    }

	@Override
	public int onCreateActionMode() {
	    return 0;
    }

	@Override
	public void onActionClick(int actionType) {
		 // Actions 0 and 2 swap the right button title to the other value, and both send the same
		 // controller code; other action types are ignored.
		 switch (actionType) {
		 case 0:
			 updateActionRightBtnTitle(2);
			 actionPerformed(406323216);
			 break;
		 case 2:
			 updateActionRightBtnTitle(0);
			 actionPerformed(406323216);
			 break;
		}

	}

	@Override
	public void onDestroyActionMode() {
		// Sends a controller code through actionPerformed when the action mode ends.
		actionPerformed(406323215);
	}
	
	@Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.file_opretion_ab_list, menu);
        
        // The add item is hidden, but its provider is still configured, so the upload entry keeps
        // its label and icon.
        MenuItem addMenu = menu.findItem(R.id.ac_filelist_add);
        if (addMenu!= null) {
        	addMenu.setVisible(false);
        	CustomActionProviderImpl customActionProvider = (CustomActionProviderImpl)addMenu.getActionProvider();
        	if(customActionProvider!= null) {
        		customActionProvider.setActivity((ActivityBase)getActivity());
        		customActionProvider.setHasSubMenu(false);
        		customActionProvider.clearItems();
        		customActionProvider.configureOverflowItem(R.id.ac_filelist_add , R.string.album_new_add,
        				R.drawable.ic_ac_upload_text);
        	}
        }
        
        MenuItem moreMenu = menu.findItem(R.id.ac_filelist_more);
        if (moreMenu!= null) {
        	// The more item uses a chooser view with a submenu of three entries: search, sort and
        	// refresh.
        	CustomActionProviderImpl moreActionProvider = (CustomActionProviderImpl)moreMenu.getActionProvider();
        	if(moreActionProvider!= null) {
        		moreActionProvider.setActivity((ActivityBase)getActivity());
        		moreActionProvider.clearItems();
        		moreActionProvider.setUseChooserView(true);
        		moreActionProvider.setHasSubMenu(true);
        		moreActionProvider.configureOverflowItem(-1 , R.string.ac_more,
        				R.drawable.ic_ac_more);
        		moreActionProvider.addItem(R.id.ac_filelist_search , R.string.file_box_op_search,
        				R.drawable.ic_top_menu_search);
        		moreActionProvider.addItem(R.id.ac_filelist_sort , R.string.file_box_sort,
        				R.drawable.ic_top_menu_sort);
        		moreActionProvider.addItem(R.id.ac_filelist_refresh , R.string.file_box_op_refresh, 
        				R.drawable.ic_top_menu_refresh);

        	}
        }
    }  
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns false for unknown ids so the menu system can pass the item on to other handlers.
		boolean ret = true;
        switch (item.getItemId()) {
        	case R.id.ac_filelist_add:
        		//上传文件按钮
        		showCreateDialog();
        		break;
        	case R.id.ac_filelist_refresh:
        		// In search mode there is no folder to reload, so only the hide runnable is
        		// scheduled; otherwise the pull indicator is shown and the current folder is
        		// reloaded with a forced first flag.
        		if (searchMode) {
        			scheduleRefresh();
        		} else {
        			pullRefreshList.setRefreshing(true);
        			controller.navigateTo(controller.currentNode, true, false);
        		}
        		break;

            case R.id.ac_filelist_create_folder:
                NodeCreateFolderActivity.start(this, controller.currentNode);
                break;
            case R.id.ac_filelist_search:
            	SearchActivity.start(getActivity());
                break;
            case R.id.ac_filelist_sort:
            	showSortDialog();
                break;
            case R.id.ac_filelist_browser:
                // 常用文件夹收藏夹入口
                FavoriteMainActivity.start(getActivity());
                break;
            case R.id.ac_filelist_downloaded:
                DownloadedListActivity.start(getActivity());
                break;
            case R.id.ac_filelist_transfer_list:
                TransferListActivity.start(getActivity(), 0);
                break;
            default:
            	ret = false;
        }
        return ret;
    }
	
	public void showCreateDialog() {
        DialogFactory.createUploadDialog(getActivity(), new FileUploadTypeDialogListener(this), false).show();
    }
    
    private void showSortDialog() {
        // The dialog is given the stored sort mode, and FileListSortListener receives the choice.
        int type = coreManager.getSession().taskHelper.getFileSortMode();
        DialogFactory.createSortDialog(getActivity(), new FileListSortListener(this), type).show();
    }

	@Override
    public void onItemClick(View view, int type, int position) {
		FileNode node = adapter.getItemAt(position);
		switch (type){
		case 0:
			// 文件操作菜单
			NodeActionDialog dialog = new NodeActionDialog(getActivity(), node, new FileListAdapterCallback(this));
			dialog.start();
			break;
		case 1:
			// 勾选
			if (!adapter.isSelectMode()) {
				switchMode(MODE_SELECT);
                adapter.clearHighlights();
                clearSelection();
			}
	        // Unchecking the only selected item leaves selection mode entirely, which also clears
	        // the adapter's selection; any other tap toggles the item.
	        if (adapter.getSelectedCount() == 1) {
		        List<FileNode> files = adapter.getSelectedItems();
		        if (node.nid.equals(files.get(0).nid)) {
		        	switchMode(MODE_NORMAL);
		        } else {
		            adapter.toggleItemSelection(node);
		            updateFooterCount();
		        }
	        } else {
	            adapter.toggleItemSelection(node);
	            updateFooterCount();
	        }
			break;
		case 3:
			// 打开
			handleItemClick(listView,view,position,view.getId());
			break;
		}
		updateFooterCount();
	}

	@Override
    public void onItemLongClick(View view, int type, int position) {
		handleItemLongClick(listView,view,position,view.getId());
	}
		
	/**
	 * Outside selection mode, nodes of type 1 are opened as folders, category-1 files open the
	 * gallery over the current items, and other files are played only when their local status is
	 * neither 0 nor 1.
	 */
	private void handleItemClick(ListView parent, View view, int position,
			long id) {
        FileNode node = adapter.getItemAt(position);
        adapter.clearHighlights();
        if (adapter.isSelectMode()) {
            if (adapter.getSelectedCount() == 1) {
                List<FileNode> files = adapter.getSelectedItems();
                if (node.nid.equals(files.get(0).nid)) {
                    switchMode(MODE_NORMAL);
                } else {
                    adapter.toggleItemSelection(node);
                    updateFooterCount();
                }
            } else {
                adapter.toggleItemSelection(node);
                updateFooterCount();
            }
        } else {
        	if (node.type == 1) {
        		if (searchMode) {
        			searchMode = !searchMode;
        		}
        		// The tapped row's offset is saved under the current folder before navigating, so
        		// Back can restore it through scrollToNode.
        		saveScrollPosition(node.nid, view.getTop());
        		showViewState(FileListViewState.Progress);
        		controller.navigateTo(node, false, true);
        		scrollPositions.remove(controller.currentNode.nid);
        	} else {
        		if(node.fileCategory == 1) {
        			adapter.addHighlightedId(node.nid);
        			openGallery(adapter.getItems(), adapter.getItemAt(position));
        		} else {
        			adapter.addHighlightedId(node.nid);
        			ArrayList<FileNode> nodes = new ArrayList<FileNode>();
        			nodes.add(node);
        			// The local path is built from a one-element list holding just this node and
        			// is used to query the status holder.
        			String fileLocalPath = PathResolver
        					.buildPath(nodes);
        			int downloadStatus = controller.statusHolder.getLocalStatus(node,
        					fileLocalPath);
        			if (downloadStatus != 0
        					&& downloadStatus != 1) {
        				FileUtils.playMusic(getActivity(), node, adapter.getItems(), true);
	        		}
        		}
        	}
		}	
	}
	
	/**
	 * Entering selection mode by a long press selects the pressed item first. An out-of-range
	 * position returns false and leaves the mode unchanged; in selection mode the press is
	 * consumed without any change. onItemLongClick ignores the return value.
	 */
	private boolean handleItemLongClick(ListView parent, View view, int position,
			long id) {
		// 进入选择模式
	    if (!adapter.isSelectMode()) {
	        if (position < 0 || position >= adapter.getItemCount()) {
	            return false;
	        }
	        FileNode node = adapter.getItemAt(position);
	        adapter.selectItem(node);

	        switchMode(MODE_SELECT);
	        adapter.clearHighlights();
	        clearSelection();
	        return true;
	    } else {
	    	return true;
	    }
	}
}
