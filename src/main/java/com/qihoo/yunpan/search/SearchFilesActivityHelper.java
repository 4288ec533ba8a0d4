/*
 * Carries out the search screen's actions and folder navigation for a SearchActivity. handleAction
 * maps action ids to operations on the adapter's current selection; most of these start a task
 * whose callback exits select mode or sets the activity's mode to 0. navigateTo keeps pathNodes as
 * the breadcrumb trail, updates the path bar and the adapter, and then either shows local items or
 * asks the node manager to load the folder's children, with results coming back through
 * SearchTaskCallback. That callback accepts only results for currentNode. downloadStatusHolder
 * must be set before the rename action runs, because the constructor does not set it.
 */
package com.qihoo.yunpan.search;

import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.NodeRenameActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpan.safebox.biz.NodeMove2SafeBoxOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

/**
 * 文件列表界面的业务逻辑处理器
 */
public class SearchFilesActivityHelper {
    final static String TAG = "SearchFilesActivityHelper";

    /**
     * 当前页面文件列表的导航路径（从根文件到上一次受跳级父文件，用于导航）
     */
    ArrayList<FileNode> pathNodes = new ArrayList<FileNode>();
    /**
     * 当前处理的文件节点
     */
    FileNode currentNode = FileNode.RootNode;
    /**
     * 刷新文件列表的回调
     */
    SimpleTaskCallback taskCallback;
    SearchActivity activity;
    NodeDownloadStatusHolder downloadStatusHolder;

    SearchFilesActivityHelper(SearchActivity activity) {
        this.taskCallback = new SearchTaskCallback(this);
        this.activity = activity;
    }

    /**
     * 处理各类指令
     *
     * @param action 指令id
     * @param args   参数
     * @return 执行结果
     */
    Object handleAction(int action, Object... args) {
        // Read once at the start, so each action works on the selection as it was when the action
        // arrived.
        ArrayList<FileNode> nodes = activity.adapter.getSelectedNodes();
        ExitSelectModeCallback exitSelectCallback = new ExitSelectModeCallback(this);

        switch (action) {
            // Shows the list if it is hidden, marks it as refreshing, and reloads the current
            // folder with needSleep set to true.
            case 406323208:
                if (activity.listView.getVisibility() == View.GONE) {
                    activity.showState(ViewState.List);
                }
                activity.listView.setRefreshing(true);
                navigateTo(currentNode, true, false);
                activity.adapter.clearHighlights();
                return true;
            case 406323204:
                activity.appHub.getNodeManager().requestRecentlyNodes(0,
                        101, null, null);
                return true;
            case 406323205:
                activity.appHub.getNodeManager().requestRecentlyDownload(null, null);
                return true;

            case 406323219:
                moveToSafeBox(nodes);
                return true;
            case 406323210:
                new DeleteTask(activity, nodes, exitSelectCallback, -1).start();
                return true;
            case 406323211:
                new ShareFileAction(this.activity, nodes, exitSelectCallback).start();
                return true;
            case 406323213:
                new NodeMoveOperation(activity, nodes, new RemoveCacheCallback(this)).start();
                return true;

            case 406323212:
                new DownloadDialogFragment(activity, nodes, exitSelectCallback, -1).start();
                return true;
            // Switches the activity to mode 1 and redraws the bottom bar.
            case 406323221:
                activity.setMode(1);
                activity.refreshBottomBar();
                return true;
            case 406323216:
                if (activity.listView.getVisibility() == View.VISIBLE) {
                    // Works as a toggle: if every item is selected, judged by count, the selection
                    // is cleared; otherwise all items are selected. Nothing happens while the list
                    // is hidden.
                    if (activity.adapter.getCount() == activity.adapter.getSelectedCount()) {
                        activity.adapter.clearSelection();
                    } else {
                        activity.adapter.selectAll();
                    }
                    activity.refreshBottomBar();
                }
                return true;
            case 406323214:
                // Rename needs exactly one selected node; with zero or several, a toast is shown
                // and nothing else happens.
                int capacity = nodes.size();
                if(capacity < 1) {
                    CommonUtils.showToastRes(activity, R.string.rename_empty);
                    return true;
                } else if(capacity > 1) {
                    CommonUtils.showToastRes(activity, R.string.rename_error);
                    return true;
                } else {
                    String path = PathResolver.buildPath(nodes);
                    int remoteStatus = downloadStatusHolder.getLocalStatus(nodes.get(0), path);
                    // A local status of 1 or 1000 for the node's path blocks the rename with a
                    // toast; any other status opens the rename screen and sets mode 0.
                    if(remoteStatus == 1
                            || remoteStatus == 1000) {
                        CommonUtils.showToastRes(activity, R.string.rename_downloading);
                    } else {
                        NodeRenameActivity.start(activity, nodes.get(0));
                        activity.setMode(0);
                    }
                    return true;
                }
            case 406323215:
                activity.setMode(0);

                View bottomToolsBar = activity.toolbarHost.getBottomBar();
                // Hides the More popup only when the bottom bar is a BottomToolBar and its popup
                // is showing.
                if (bottomToolsBar != null && bottomToolsBar instanceof BottomToolBar) {
                    BottomToolBar bar = (BottomToolBar) bottomToolsBar;
                    PopupWindow more = bar.getMoreDialog();
                    if (more != null && more.isShowing()) {
                        bar.hideMoreAnimated();
                    }
                }
                return true;
            default:
                break;
        }
        // Unknown ids return UNHANDLED instead of true, so the caller can tell them apart from
        // handled actions.
        return ActionResult.UNHANDLED;
    }

    /**
     * 将选中的节点移动到保险箱
     */
    private void moveToSafeBox(ArrayList<FileNode> value) {
        SafeBoxMoveCallback safeboxCallback = new SafeBoxMoveCallback(this);
        NodeMove2SafeBoxOperation op = 
                new NodeMove2SafeBoxOperation(this.activity, value, safeboxCallback);
        op.start();
    }

    /**
     * 跳转至指定的文件夹
     *
     * @param node      文件节点
     * @param needSleep 是否需呀等待刷新结果
     */
    void navigateTo(FileNode node, boolean needSleep, boolean isJump) {
        // A node whose nid is the empty string is ignored entirely.
        if (!"".equals(node.nid)) {
            activity.adapter.clearHighlights();
            
            //更新路径信息
            this.currentNode = node;
            // If the node is already on the path, the path is cut back to just before it and the
            // node is added again, so the path never holds the same nid twice, and the child that
            // was just left is highlighted. Example: path [root,A,B], navigate to A: i=1, count=2,
            // B is highlighted, two removals leave [root], and adding A gives [root,A].
            for (int i = 0; i < pathNodes.size(); ++i) {
                if (pathNodes.get(i).nid.compareTo(node.nid) == 0) {
                    int count = pathNodes.size() - i;
                    if (count >= 1 && pathNodes.size() > i + 1) {
                        FileNode n = pathNodes.get(i + 1);
                        activity.adapter.addHighlight(n.nid);
                    }
                    for (int j = 0; j < count; ++j) {
                        pathNodes.remove(pathNodes.size() - 1);
                    }
                    break;
                }
            }
            pathNodes.add(node);
            activity.titleBar.pathBar.setPath(pathNodes);
            activity.adapter.setParentNid(PathResolver.buildPath(pathNodes));
            // The nid "-2" shows the activity's own items with pull-up refresh and makes no load
            // request; every other folder uses pull-down refresh and loads its children.
            if( node.nid.equals("-2")){
                activity.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
                activity.showItems(activity.getItems());
            }
            else {
                activity.listView.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
                //请求刷新当前界面的文件列表信息
                activity.appHub.getNodeManager().requestLoadChildren(taskCallback, node, isJump, needSleep);
            }
        }
    }

    /**
     * 返回最近的父目录，根目录时返回false
     *
     * @return 是否返回成功
     */
    boolean navigateUp() {
        // Returns false only when the current nid is "0"; otherwise it returns true even if the
        // path is too short to go up.
        if (!"0".equals(currentNode.nid)) {
            if (pathNodes.size() >= 2) {
                FileNode parenNode = pathNodes.get(pathNodes.size() - 2);
                if (parenNode != null) {
                    // Calls navigateTo with isJump true and needSleep false; navigateTo trims the
                    // path back to the parent and highlights the folder that was left.
                    navigateTo(parenNode, false, true);
                }
            }
            return true;
        }
        return false;
    }
}
