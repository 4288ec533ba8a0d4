/*
 * Drives folder navigation and menu actions for the file list fragment. nodeStack holds the path
 * from the root down to currentNode. navigateTo rebuilds that path, updates the path bar and the
 * adapter's filter key, and then asks the node manager to load children into the shared callback.
 * handleAction dispatches action codes. Actions on the selection read the adapter's selected items
 * and hand them to operations whose callbacks return the fragment to normal mode.
 */
package com.qihoo.yunpan.phone.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.PreferenceStore;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.NodeCreateFolderActivity;
import com.qihoo.yunpan.phone.activity.NodeRenameActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.fragment.dialogs.DeleteTask;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeMoveOperation;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.safebox.biz.NodeMove2SafeBoxOperation;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class FileListController {

  static final String TAG = "FileListFragment";
  /**
   * Path from the root to currentNode, inclusive. After each navigateTo the last entry is
   * currentNode, and PathResolver.buildPath on this list gives the folder path used for filtering,
   * upload and download status.
   */
  ArrayList<FileNode> nodeStack = new ArrayList<FileNode>();
  FileNode currentNode = FileNode.RootNode;
  /**
   * Compared in setSortType so that picking the current mode again does not reload the folder.
   */
  int sortType = 1;
  /**
   * A single callback instance receives every child load started by navigateTo.
   */
  SimpleTaskCallback callback = new FileListChildrenLoadCallback(this);
  FileListFragment fragment;
  ShareFileAction shareFileAction;
  /**
   * Used by the rename action without a null check, so it must be set before rename can run.
   */
  NodeDownloadStatusHolder statusHolder;
  private Activity activity;

  FileListController(FileListFragment fragment, Activity activity) {
    this.fragment = fragment;
    this.activity = activity;
  }


  private Dialog dialog;



  /**
   * Returns Boolean.TRUE for every listed action and ActionResult.NOT_HANDLED for any other code.
   * The selection is read up front for all actions, and operationCallback is shared by download,
   * delete and share.
   */
  Object handleAction(int action, Object... params) {
    List<FileNode> list = fragment.adapter.getSelectedItems();
    Object re;
    FileListLeaveSelectCallback operationCallback = new FileListLeaveSelectCallback(FileListController.this);
    switch (action) {
      case 406323208: // 刷新
        // When the list is hidden, the fragment switches to the list state first so the refresh
        // indicator can be seen.
        if (fragment.pullRefreshList.getVisibility() == View.GONE) {
          fragment.showViewState(FileListViewState.List);
        }
        fragment.pullRefreshList.setRefreshing(true);

        // Search results are not a folder, so a refresh in search mode is scheduled on the
        // fragment instead of navigating.
        if (fragment.searchMode) {
          fragment.scheduleRefresh();
          re = Boolean.TRUE;
          break;
        }
        // Reloads the current folder with a request and without forcing, then drops any selection.
        this.navigateTo(currentNode, true,false);
        fragment.adapter.clearSelection();
        re = Boolean.TRUE;
        break;
      case 406323221: // 进入选择模式
        fragment.switchMode(FileListFragment.MODE_SELECT);
        fragment.updateFooterCount();
        re = Boolean.TRUE;
        break;
      case 406323215: // 取消选择
        fragment.switchMode(FileListFragment.MODE_NORMAL);
        fragment.toolBar.resetSelectState();
        fragment.toolBar.hideSelectBar();
        re = Boolean.TRUE;
        break;
      case 406323216: // 全选/取消全选
        if (fragment.pullRefreshList.getVisibility() == View.VISIBLE) {
          // Toggles the selection: if all items are selected it clears them, otherwise it selects
          // all (for example, 3 of 5 selected leads to selectAll). This only happens while the
          // list is visible.
          if (fragment.adapter.getSelectedCount() == fragment.adapter.getItemCount()) {
            fragment.adapter.clearSelection();
          } else {
            fragment.adapter.selectAll();
          }
          fragment.updateFooterCount();
        }
        re = Boolean.TRUE;
        break;
      case 406323220: // 排序
        // Expects an Integer in params[0]; calling without it throws.
        this.setSortType((Integer) params[0]);
        re = Boolean.TRUE;
        break;
      case 406323206: // 新建文件夹
        NodeCreateFolderActivity.start(fragment, currentNode);
        re = Boolean.TRUE;
        break;
      case 406323210: // 下载
        DownloadDialogFragment downloadDialogFragment = new DownloadDialogFragment(activity, list, operationCallback, -1);
        downloadDialogFragment.start();
        re = Boolean.TRUE;
        break;
      case 406323211: // 删除
        DeleteTask d = new DeleteTask(activity, list, operationCallback, -1);
        d.start();
        re = Boolean.TRUE;
        break;
      case 406323213: // 移动
        (new NodeMoveOperation(activity, list, new FileListMoveCallback(this))).start();
        re = Boolean.TRUE;
        break;
      case 406323212: // 分享
        shareFileAction = new ShareFileAction(activity, list, operationCallback);
        shareFileAction.start();
        re = Boolean.TRUE;
        break;
      case 406323205: // 最近下载
        fragment.coreManager.getNodeManager().requestRecentlyDownload((SimpleTaskCallback) null, (CancelToken) null);
        re = Boolean.TRUE;
        break;
      case 406323204: // 最近文件
        fragment.coreManager.getNodeManager().requestRecentlyNodes(0, 101, null, null);
        re = Boolean.TRUE;
        break;
      case 406323219: // 移入保险箱
        moveToSafeBox(list);
        re = Boolean.TRUE;
        break;
      case 406323214: // 重命名
        // Rename needs exactly one selected item: none shows rename_empty and two or more show
        // rename_error. A local status of 1 or 1000 blocks the rename with rename_downloading.
        int listSize = list.size();
        if (listSize < 1) {
          CommonUtils.showToastRes(activity, R.string.rename_empty);
        } else if (listSize > 1) {
          CommonUtils.showToastRes(activity, R.string.rename_error);
        } else {
          int status = statusHolder.getLocalStatus(list.get(0), PathResolver.buildPath(this.nodeStack));
          if (status != 1 && status != 1000) {
            NodeRenameActivity.start(fragment, list.get(0));
            this.fragment.switchMode(FileListFragment.MODE_NORMAL);
          } else {
            CommonUtils.showToastRes(activity, R.string.rename_downloading);
          }
        }
        re = Boolean.TRUE;
        break;
      default:
        re =  ActionResult.NOT_HANDLED;
        break;
    }
    return re;
  }

  private void moveToSafeBox(List<FileNode> list) {
    FileListMoveSafeBoxCallback operationCallback = new FileListMoveSafeBoxCallback(FileListController.this);
    (new NodeMove2SafeBoxOperation(activity, list, operationCallback)).start();
  }

  /**
   * Logs the change from the stored sort mode to the new one. Only a different field is saved and
   * reloaded, without a server request. Any open dialog is dismissed in both cases.
   */
  void setSortType(int sortField) {
    String change = PreferenceStore.getSortModeLabel(GlobalManager.getInstance().getSession().taskHelper.getFileSortMode()) + " 为: "
        + PreferenceStore.getSortModeLabel(sortField);
    Logger.logFromThread("user-actionf", "更改排序 " + currentNode.name + " " + change);
    if (sortField != this.sortType) {
      this.sortType = sortField;
      GlobalManager.getInstance().getSession().taskHelper.setFileSortMode(sortField);
      this.navigateTo(currentNode, false, false);
    }
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  /**
   * Items of type 0 count as files and every other type as folders. Each label is hidden when its
   * count is zero; for example, types [0, 0, 1] show a file count of 2 and a folder count of 1.
   */
  void updateCounts() {
    int fileCount = 0;
    int catalogCount = 0;
    List<FileNode> tmp = this.fragment.adapter.getItems();

    if (tmp != null) {
      for (FileNode item : tmp) {
        if (item.type == 0) {
          ++fileCount;
        } else {
          ++catalogCount;
        }
      }
    }

    if (fileCount == 0) {
      this.fragment.fileCountText.setVisibility(View.GONE);
    } else {
      this.fragment.fileCountText.setText(String.format(this.activity.getString(R.string.file_count), fileCount));
      this.fragment.fileCountText.setVisibility(View.VISIBLE);
    }

    if (catalogCount == 0) {
      this.fragment.catalogCountText.setVisibility(View.GONE);
    } else {
      this.fragment.catalogCountText.setText(String.format(this.activity.getString(R.string.catalog_count), catalogCount));
      this.fragment.catalogCountText.setVisibility(View.VISIBLE);
    }

  }

  /**
   * Does nothing in search mode when the target's nid is empty. Otherwise, if the target is
   * already on the stack, it and everything above it are popped and it is pushed again. For
   * example, with [root, A, B, C], navigating to A pops three entries, marks B as the new item and
   * leaves [root, A]. A target that is not on the stack is pushed on top.
   */
  void navigateTo(FileNode toNode, boolean doRequest,boolean isForce) {
    if (!this.fragment.searchMode || !"".equals(toNode.nid)) {

      this.fragment.adapter.clearSelection(); // 清楚选中状态
      this.currentNode = toNode;
      int pos = -1;
      for (int i = 0; i < this.nodeStack.size(); ++i) {
        FileNode item = this.nodeStack.get(i);
        if (item.nid.compareTo(toNode.nid) == 0) {
          pos = i;
          break;
        }
      }

      if (pos != -1) {
        FileNode nextNode = null;
        int count = this.nodeStack.size() - pos;
        // When the target is already the top entry, as on a refresh, there is no child above it to
        // mark.
        if (count < 1 || this.nodeStack.size() <= pos + 1) {
          nextNode = null;
        } else {
          nextNode = this.nodeStack.get(pos + 1);
          this.fragment.adapter.setNewItemNid(nextNode.nid);
        }

        for (int i = 0; i < count; ++i) {
          this.nodeStack.remove(this.nodeStack.size() - 1);
        }
      }

      this.nodeStack.add(toNode);
      fragment.contentLayout.pathBar.setPath(nodeStack);
      this.fragment.adapter.setFilterKey(PathResolver.buildPath(this.nodeStack));
      // isForce and doRequest are passed in that order, which is the reverse of this method's
      // parameters.
      this.fragment.coreManager.getNodeManager().requestLoadChildren(this.callback, toNode,isForce, doRequest);
    }
  }

  /**
   * Returns false only when the current folder's nid is "0". Otherwise it returns true, even when
   * the stack has fewer than two entries and nothing moves. A real move shows progress and reopens
   * the parent with force and without a request.
   */
  boolean navigateUp() {
    boolean succ = false;
    if (!"0".equals(this.currentNode.nid)) {
      FileNode parent = null;
      if (this.nodeStack.size() >= 2) {
        parent = this.nodeStack.get(this.nodeStack.size() - 2);
        fragment.showViewState(FileListViewState.Progress);
        this.navigateTo(parent, false,true);
      }
      succ = true;
    }
   return succ;
  }

}
