/*
 * Drives the mailbox file list fragment. It tracks the open folder path as a stack of nodes, moves
 * into and back up that stack, and turns toolbar action ids into delete, download, share, export,
 * rename and selection handling. Navigation clears the list, trims and pushes the stack, then asks
 * the mailbox manager to load children; the result arrives in NavigateTaskCallback. Actions that
 * change files reload the current folder through a callback once they succeed.
 */
package com.qihoo.yunpan.mailbox;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.ActionResult;
import com.qihoo.yunpan.core.manager.PathResolver;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.mailbox.action.DeleteAction;
import com.qihoo.yunpan.mailbox.action.DownloadAction;
import com.qihoo.yunpan.mailbox.action.MoveAction;
import com.qihoo.yunpan.phone.fragment.dialogs.NodeDownloadStatusHolder;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.List;

public class MailBoxFileListController {

	/**
	 * Root-first chain of folders ending at currentFolder; the path bar and the adapter's visible
	 * path are both built from it.
	 */
	ArrayList<FileNode> pathStack = new ArrayList();
	FileNode currentFolder = null;
	/**
	 * One shared callback receives every loadChildren result and drops any whose folder id no
	 * longer matches currentFolder.
	 */
	SimpleTaskCallback navigateCallback = new NavigateTaskCallback(this);

	MailBoxFileListFrament fragment;
	private Activity activity;

	ShareFileAction shareFileAction;

	/**
	 * Assigned outside this class; the rename case reads it, so it must be set before a rename
	 * action arrives.
	 */
	NodeDownloadStatusHolder downloadStatusHolder;

	MailBoxFileListController(final MailBoxFileListFrament fragment, Activity context) {
		this.fragment = fragment;
		activity = context;
	}

	static final String TAG = "MailBoxFileListFrament";

	/**
	 * Returns Boolean.TRUE for any listed action id and ActionResult.NOT_HANDLED otherwise; each
	 * case works on the adapter's selection as it is at call time.
	 */
	Object handleAction(int actionId, Object... args) {
		List<FileNode> selectedNodes = fragment.adapter.getSelectedNodes();
		FolderRefreshCallback folderRefreshCallback = new FolderRefreshCallback(this);

		switch (actionId) {
			case 406323211: // delete
				new DeleteAction(activity, selectedNodes, folderRefreshCallback, -1).start();
				break;
			case 406323210: // download
				new DownloadAction(activity, selectedNodes, folderRefreshCallback, -1).start();
				break;
			case 406323212: // share
				shareFileAction = new ShareFileAction(activity, selectedNodes, folderRefreshCallback);
				shareFileAction.start();
				break;
			case 406323225: // move out to the drive
				// folders cannot be exported
				for (FileNode node : selectedNodes) {
					// One node of type 1 anywhere in the selection cancels the whole export after
					// a toast, yet the action still counts as handled.
					if (node.type == 1) {
						CommonUtils.showToastRes(activity, R.string.mailbox_export_folder_error);
						return Boolean.TRUE;
					}
				}
				new MoveAction(activity, selectedNodes, new ExportCallback(this)).start();
				break;
			case 406323214: // rename
				// Rename needs exactly one selected node; zero nodes and several nodes each get
				// their own toast.
				int size = selectedNodes.size();
				if (size < 1) {
					CommonUtils.showToastRes(activity, R.string.rename_empty);
				}
				else if (size > 1) {
					CommonUtils.showToastRes(activity, R.string.rename_error);
				}
				else {
					String path = PathResolver.buildPath(selectedNodes);
					int downloadStatus = downloadStatusHolder.getLocalStatus(selectedNodes.get(0), path);
					// 1 and 1000 mean the file is still being downloaded
					if (downloadStatus == 1 || downloadStatus == 1000) {
						CommonUtils.showToastRes(activity, R.string.rename_downloading);
					}
					else {
						// Selection mode is left only after the rename screen has been started.
						MailBoxRenameActivity.start(activity, selectedNodes.get(0));
						fragment.setMode(0);
					}
				}
				break;
			case 406323221: // select mode
				fragment.setMode(1);
				fragment.refreshToolbar();
				break;
			case 406323216: // select all / none
				if (fragment.selectionView.getVisibility() == View.VISIBLE) {
					// Works as a toggle: when every node is already selected the selection is
					// cleared, otherwise all nodes become selected; nothing happens while the
					// selection view is hidden.
					if (fragment.adapter.getSelectedCount() == fragment.adapter.getNodeCount()) {
						fragment.adapter.clearSelection();
					}
					else {
						fragment.adapter.selectAll();
					}

					fragment.refreshToolbar();
				}
				break;
			case 406323215: // leave select mode
				fragment.setMode(0);
				// Leaving select mode also closes the bottom toolbar's more popup if it is
				// showing.
				View bottomView = fragment.toolbarHost.getBottomBar();
				if (bottomView != null && bottomView instanceof BottomToolBar) {
					BottomToolBar toolbar = (BottomToolBar) bottomView;
					PopupWindow popupWindow = toolbar.getMoreDialog();
					if (popupWindow != null && popupWindow.isShowing()) {
						toolbar.hideMoreAnimated();
					}
				}
				break;
			default:
				return ActionResult.NOT_HANDLED;
		}
		return Boolean.TRUE;
	}

	/**
	 * Counts the adapter's nodes in one pass, type 0 as files and any other type as folders, and
	 * hides each label whose count is zero. For example, three files and no folders shows the file
	 * label with 3 and hides the folder label.
	 */
	void updateCounts() {
		List<FileNode> visibles = fragment.adapter.getNodes();
		int itemCounts[] = new int[2];
		if (visibles != null) {
			for (FileNode node : visibles) {
				if (node.type == 0)
					itemCounts[0]++;
				else
					itemCounts[1]++;
			}
		}
		if (itemCounts[0] == 0) {
			fragment.fileCountText.setVisibility(View.GONE);
		}
		else {
			fragment.fileCountText.setText(String.format(activity.getString(R.string.file_count), itemCounts[0]));
			fragment.fileCountText.setVisibility(View.VISIBLE);
		}
		if (itemCounts[1] == 0) {
			fragment.folderCountText.setVisibility(View.GONE);
		}
		else {
			fragment.folderCountText.setText(String.format(activity.getString(R.string.catalog_count), itemCounts[1]));
			fragment.folderCountText.setVisibility(View.VISIBLE);
		}
	}

	void navigateTo(final FileNode node, boolean refresh, boolean checkLocal) {
		if (!fragment.isAdded()) {
			return;
		}
		// A null node skips this check and reaches the else branch below.
		if (fragment.hideRootFolder && node != null && "".equals(node.nid)) {
			fragment.hideProgress();
			return;
		}
		if (node != null) {
			// remove previous nodes
			fragment.adapter.setNodes(new ArrayList<FileNode>());

			currentFolder = node;

			// If the node is already on the stack, the stack is cut back to just below it and the
			// node is pushed again, and the child it was left from is marked selected. For
			// example, with [A,B,C], navigating to A selects B's id and leaves [A]; a node not on
			// the stack is simply pushed on top.
			for (int i = 0; i < pathStack.size(); i++) {
				if (pathStack.get(i).nid.compareTo(node.nid) == 0) {
					int rest = pathStack.size() - i;
					if (rest >= 1 && (pathStack.size() > i + 1)) {
						String top = pathStack.get(i + 1).nid;
						fragment.adapter.addSelectedId(top);
					}

					int count = 0;
					while (count < rest) {
						pathStack.remove(pathStack.size() - 1);
						count++;
					}
					break;
				}
			}

			pathStack.add(node);

			fragment.header.pathBar.setPath(pathStack);

			fragment.adapter.setCurrentPath(PathResolver.buildVisiblePath(pathStack));
			// The load is asynchronous; navigateCallback shows its nodes only if currentFolder
			// still has the loaded folder's id.
			fragment.manager.getMailBoxManager().loadChildren(navigateCallback, node, refresh, checkLocal);
			fragment.getActivity().supportInvalidateOptionsMenu();
			fragment.onFolderChanged(node);
		}
		else
			fragment.hideProgress();
	}

	/**
	 * Returns false when there is no current folder or its parent id is "0"; otherwise it returns
	 * true, even when the stack holds fewer than two entries and no navigation happens.
	 */
	boolean navigateUp() {
		if (currentFolder == null) {
			return false;
		}
		else if ("0".equals(currentFolder.pid)) {
			return false;
		}
		else {
			if (pathStack.size() >= 2) {
				FileNode parentFolder = pathStack.get(pathStack.size() - 2);

				// Progress is shown first because navigateTo clears the list and loads the parent
				// asynchronously with checkLocal set.
				fragment.setState(ListState.Progress);
				navigateTo(parentFolder, false, true);
			}
			return true;
		}
	}

}
