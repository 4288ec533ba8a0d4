/*
 * Manages the signed-in user's inbox folder tree: it sends changes and listings to InboxApi,
 * mirrors the results in the local MailBoxNodeDao tables, and returns outcomes through callbacks.
 * Most public methods only enqueue; the matching private Internal method does the network and
 * database work, then hands its result to notifyNode, notifyDownload, reportError or
 * reportDownloadError, which post to the handler. A static root node is shared by all instances,
 * loaded lazily from the database and updated by ensureIsOpen. Listings are sorted with
 * FileComparator and written back with replaceChildren, so later loads can read the cache. Size
 * counting and downloads walk the tree with an explicit stack.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.TaskLoader;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.api2.InboxApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.database.MailBoxNodeDao;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionRunnable;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.mailbox.MailBoxNode;
import com.qihoo.yunpan.mailbox.action.FileComparator;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

/**
 * Runs mailbox (inbox) operations off the UI thread. Each public method queues an action string
 * and its arguments on this manager's own pool. onAction then unpacks them on a worker thread, and
 * results return through the handler only while the manager is not shut down.
 */
public class MailBoxManager extends BackgroundActionManager {
    private static final String TAG = "MailBoxManger";
    /**
     * Key of the worker pool registered in the constructor; every queued action runs on it, and
     * release sets it to null.
     */
    private String poolName;
    private final String createDirAction = "create-dir";
    private final String deleteFileAction = "delete_file";
    private final String renameAction = "rename";
    private final String refreshChildrenAction = "refresh-children";
    private final String loadChildrenAction = "load-children";
    private final String getDownloadInfoAction = "get-download-info";
    private final String downloadAction = "download";
    private final String resetLinkAction = "reset-link";
    private final String getLinkNidAction = "get_link_nid";
    private final String getNewFileCountAction = "get-new-file-count";
    private final String moveToPanAction = "move_to_pan";
    private final String ensureIsOpenAction = "ensure_isopen";

    /**
     * Source of the user, the database handles and bizManager; release sets it to null.
     */
    private AppComponents host;
    /**
     * Builds ancestor paths for moveToPan and receives each listing loaded by
     * loadChildrenInternal.
     */
    private PathResolver pathHelper;
    /**
     * Static, so every instance sees the same root; getRootNode fills it lazily and
     * ensureIsOpenInternal can replace its nid.
     */
    private static FileNode rootNode = null;

    public PathResolver getPathHelper() {
        return this.pathHelper;
    }

    /**
     * Runs on a worker thread. Each branch casts params in exactly the order the enqueuing method
     * packed them, for example callback, token, list for delete_file; any other order throws
     * ClassCastException. Boolean and Integer params are unboxed, so a null there throws. An
     * unknown action matches no branch and does nothing.
     */
    @Override
    protected void onAction(String action, Object... params) {

        // Once shut down, queued actions are dropped before they can touch host, which release
        // clears.
        if (isShutdown()) {
            return;
        }
        if ("smart-action-simple".equals(action)) {
            runSmartAction((SimpleTaskCallback) params[0], (Creator) params[1]);
        } else if ("smart-action-processing".equals(action)) {
            runSmartProcessing((TaskCallback) params[0],
                    (TaskLoader) params[1], (CancelToken) params[2]);
        } else if ("delete_file".equals(action)) {
            deleteFileInternal((SimpleTaskCallback) params[0],
                    (CancelToken) params[1], (ArrayList<FileNode>) params[2]);
        } else if ("create-dir".equals(action)) {
            createDirInternal((SimpleTaskCallback) params[0],
                    (String) params[1], (String) params[2]);
        } else if ("rename".equals(action)) {
            renameInternal((SimpleTaskCallback) params[0],
                    (FileNode) params[1],
                    (String) params[2]);
        } else if ("refresh-children".equals(action)) {
            refreshChildrenInternal((SimpleTaskCallback) params[0],
                    (FileNode) params[1],
                    ((Boolean) params[2]).booleanValue());
        } else if ("load-children".equals(action)) {
            loadChildrenInternal((SimpleTaskCallback) params[0],
                    (FileNode) params[1],
                    ((Boolean) params[2]).booleanValue(),
                    ((Boolean) params[3]).booleanValue());
        } else if ("get-download-info".equals(action)) {
            getDownloadInfoInternal((TaskCallback) params[0],
                    (CancelToken) params[1],
                    (List<FileNode>) params[2],
                    (Integer) params[3]);
        } else if ("download".equals(action)) {
            downloadInternal((ArrayList<FileNode>) params[0],
                    (String) params[1],
                    (Integer) params[2],
                    (Integer) params[3]);
        } else if ("reset-link".equals(action)) {
            resetLinkInternal((SimpleTaskCallback) params[0],
                    (String) params[1]);
        } else if ("get_link_nid".equals(action)) {
            getLinkNidInternal((SimpleTaskCallback) params[0],
                    (FileNode) params[1]);
        } else if ("move_to_pan".equals(action)) {
            moveToPanInternal((SimpleTaskCallback) params[0],
                    (ArrayList<FileNode>) params[1],
                    (FileNode) params[2],
                    (CancelToken) params[3]);
        } else if ("get-new-file-count".equals(action)) {
            getNewFileCountInternal((SimpleTaskCallback) params[0]);
        } else if ("ensure_isopen".equals(action)) {
            ensureIsOpenInternal((SimpleTaskCallback) params[0]);
        }
    }

    /**
     * onAction casts nodes to ArrayList, so callers must pass an ArrayList at runtime.
     */
    public void moveToPan(SimpleTaskCallback callback, List<FileNode> nodes,
                          FileNode parent, CancelToken cancelToken) {
        this.executor.execute(this.poolName, new ActionRunnable(this, "move_to_pan",
                callback, nodes, parent, cancelToken));
    }

    /**
     * Copies each selected node into actionItem's folder with InboxApi.dumpFile and reports
     * Pair(transferred, failed). A null or empty selection reports a null result. Cancelling stops
     * the loop but still reports the nodes handled so far. An ApiException aborts the loop and
     * reports only the error; the partial lists are dropped.
     */
    private void moveToPanInternal(SimpleTaskCallback callback,
                                   List<FileNode> selectedItems, FileNode actionItem,
                                   CancelToken cancelToken) {
        ArrayList<FileNode> transferredNode = new ArrayList<FileNode>();
        ArrayList<FileNode> exceptionNode = new ArrayList<FileNode>();
        User currentUser = this.host.user;
        try {
            if (selectedItems == null || selectedItems.size() == 0) {
                notifyNode(callback, null);
                return;
            }
            for (FileNode node : selectedItems) {
                if ((cancelToken != null) && (cancelToken.isShutdown())) {
                    break;
                }
                // A missing source path is built from the node's ancestors with buildVisiblePath.
                if (TextUtils.isEmpty(node.fullServerPath)) {
                    node.fullServerPath = PathResolver.buildVisiblePath(this.pathHelper.getAncestors(node));
                }
                // The target path uses buildPath over the ancestors including the root; after the
                // first pass fills it, later passes reuse it.
                if (TextUtils.isEmpty(actionItem.fullServerPath)) {
                    actionItem.fullServerPath = PathResolver.buildPath(this.pathHelper
                            .getAncestorsWithRoot(actionItem));
                }
                if (InboxApi.dumpFile(node.fullServerPath, actionItem.fullServerPath, currentUser)) {
                    transferredNode.add(node);
                } else {
                    exceptionNode.add(node);
                }
            }
            notifyNode(callback, new Pair(transferredNode, exceptionNode));
        } catch (ApiException e) {
            reportError(callback, e);
        }
    }

    /**
     * onAction casts fileNodes to ArrayList, so the list must be an ArrayList at runtime.
     */
    public void deleteFile(final List<FileNode> fileNodes,
                           SimpleTaskCallback callback, CancelToken cancelToken) {
        dispatchAsync(this.poolName, "delete_file", new Object[]{callback,
                cancelToken, fileNodes});
    }

    /**
     * Deletes the items one by one and reports Pair(deleted, notDeleted). A cancelled token stops
     * the loop early, and the nodes not yet tried appear in neither list.
     */
    private void deleteFileInternal(SimpleTaskCallback callback,
                                    CancelToken cancelToken, ArrayList<FileNode> selectedItems) {
        ArrayList<FileNode> deletedNodes = new ArrayList<FileNode>();
        ArrayList<FileNode> notDeletedNodes = new ArrayList<FileNode>();
        User currentUser = this.host.user;
        int i = 0;
        for (FileNode item : selectedItems) {
            if ((cancelToken != null) && (cancelToken.isShutdown())) {
                break;
            }
            // i counts the items attempted, so i equal to the list size means the current item is
            // the last.
            i++;
            try {
                boolean deleted = deleteNode(item, currentUser, cancelToken);
                if (deleted) {
                    deletedNodes.add(item);
                } else {
                    notDeletedNodes.add(item);
                }
            } catch (ApiException e1) {
                // Example with three items: if the first two return false and the third throws,
                // deletedNodes is empty and i is 3, so only the error is reported. If the first
                // item had been deleted, the exception just adds the third to notDeletedNodes, and
                // the loop ends normally with a Pair result.
                notDeletedNodes.add(item);
                // Report the error only when every item has failed
                if ((deletedNodes.size() == 0)
                        && (i == selectedItems.size())) {
                    reportError(callback, e1);
                    if (selectedItems.size() != notDeletedNodes.size()) {
                        dispatch(334233605);
                    }
                    return;
                }
            }
        }
        // Waits 500 ms before publishing the deleted/not-deleted pair.
        try {
            Thread.sleep(500L);
        } catch (InterruptedException ie) {
            Pair pair = new Pair(deletedNodes, notDeletedNodes);
            if (selectedItems.size() != notDeletedNodes.size()) {
                dispatch(334233605);
            }
            notifyNode(callback, pair);
        }
        // Event 334233605 fires unless every selected item ended up in notDeletedNodes. It also
        // fires when a cancel left items untried.
        Pair pair = new Pair(deletedNodes, notDeletedNodes);
        if (selectedItems.size() != notDeletedNodes.size()) {
            dispatch(334233605);
        }
        notifyNode(callback, pair);
    }

    /**
     * Type 0 marks a plain file; any other type takes the directory path.
     */
    private boolean deleteNode(FileNode node, User currentUser,
                               CancelToken cancelToken) {
        boolean result;
        if (node.type == 0L) {
            result = deleteFileNode(node, currentUser);
        } else {
            result = deleteDirNode(node, currentUser);
        }
        return result;
    }

    /**
     * The local row is removed only after the server confirms, so a failed call leaves the cache
     * unchanged.
     */
    private boolean deleteFileNode(FileNode node, User currentUser) {
        boolean fileSuccess = InboxApi.deleteFiles(node, currentUser);
        if (fileSuccess) {
            MailBoxNodeDao.deleteNode(node.nid, this.host.dataStore.writableDb());
        }
        return fileSuccess;
    }

    /**
     * Directories go through destroyFiles, and on success deleteRelated removes cached rows by the
     * directory's nid.
     */
    private boolean deleteDirNode(FileNode node, User currentUser) {
        boolean dirSuccess = InboxApi.destroyFiles(node, currentUser);
        if (dirSuccess) {
            MailBoxNodeDao.deleteRelated(node.nid, this.host.dataStore.writableDb());
        }
        return dirSuccess;
    }

    public void createDir(SimpleTaskCallback callback, String pid,
                          String newDirName) {
        dispatchAsync(this.poolName, "create-dir", new Object[]{callback, pid,
                newDirName});
    }

    /**
     * Sends the parent id and name to InboxApi.createInbox and passes the returned node to the
     * callback.
     */
    private void createDirInternal(SimpleTaskCallback callback, String pid,
                                   String newDirName) {
        try {
            FileNode result = InboxApi.createInbox(pid, newDirName, this.host.user);
            notifyNode(callback, result);
        } catch (ApiException e) {
            reportError(callback, e);
        }
        // The change broadcast fires even when createInbox threw, after the error has been reported.
        dispatch(334233605);
    }

    public void rename(SimpleTaskCallback callback, FileNode node,
                       String newName) {
        dispatchAsync(this.poolName, "rename", new Object[]{callback, node,
                newName});
    }

    /**
     * Directories (type 1) get a trailing separator before being sent: "docs" goes out as "docs/",
     * while the in-memory name and the database row are stripped back to "docs". A file name that
     * already ends in the separator is also trimmed locally.
     */
    private void renameInternal(SimpleTaskCallback callback, FileNode fileNode,
                                String name) {
        String tempName = name;
        if ((fileNode.type == 1L)
                && (!tempName
                .endsWith(File.separator))) {
            tempName =
                    tempName + File.separator;
        }
        try {
            InboxApi.rename(fileNode.nid, tempName,
                    this.host.user);
            String currentName = tempName;
            if (currentName
                    .endsWith(File.separator)) {
                currentName = currentName.substring(0, currentName.length() - 1);
            }
            fileNode.name = currentName;
            // The in-memory name and the event are updated before the database write. An
            // ApiException from InboxApi.rename skips all three and only reports the error.
            dispatch(334233605);
            MailBoxNodeDao.renameNode(fileNode.nid, currentName, this.host
                    .dataStore.writableDb());
            notifyNode(callback, fileNode);
        } catch (ApiException e) {
            reportError(callback, e);
        }
    }

    public void ensureIsOpen(SimpleTaskCallback callback) {
        dispatchAsync(this.poolName, "ensure_isopen", new Object[]{callback});
    }

    /**
     * Makes sure a root inbox exists on the server and in the local cache, then passes that root
     * to the callback.
     */
    private void ensureIsOpenInternal(SimpleTaskCallback callback) {
        try {
            String nid = InboxApi.getOpenNid(this.host.user);
            // With no open inbox on the server, one is created at pid "0" named "/". It is saved
            // only if non-null, and the result, possibly null, goes to the callback.
            if (TextUtils.isEmpty(nid)) {
                try {
                    FileNode node = InboxApi.createInbox("0",
                            "/", this.host.user);
                    if (node != null) {
                        MailBoxNodeDao.saveNode(node, this.host.dataStore.writableDb());
                    }
                    notifyNode(callback, node);
                } catch (ApiException e1) {
                    reportError(callback, e1);
                }
            } else {
                // An existing root keeps its other fields and only takes the server nid. Without
                // one, a directory root is built with pid "0" and path "/". Either way it is saved
                // and returned.
                if (getRootNode() != null) {
                    if (!rootNode.nid.equals(nid)) {
                        rootNode.nid = nid;
                    }
                } else {
                    rootNode = new MailBoxNode();
                    rootNode.nid = nid;
                    rootNode.name = "收件箱";
                    rootNode.type = 1L;
                    rootNode.pid = "0";
                    rootNode.fullServerPath = "/";
                    rootNode.nid = nid;
                }
                MailBoxNodeDao.saveNode(rootNode, this.host.dataStore.writableDb());
                notifyNode(callback, rootNode);
            }
        } catch (ApiException e) {
            reportError(callback, e);
        }
    }

    public void refreshChildren(SimpleTaskCallback callback, FileNode parentNode, boolean hidden) {
        this.executor.execute(this.poolName, new ActionRunnable(this,
                "refresh-children", callback, parentNode, Boolean
                .valueOf(hidden)));
    }

    /**
     * Passes the cached children and the parent to InboxApi.listChildren. On a non-null reply it
     * sorts the list, replaces the cached children and notifies Pair(parent nid, Pair(nodes,
     * hidden)). Event 334233606 carries the API's Boolean even when the list is null. Failures are
     * only logged, so the callback hears nothing.
     */
    private void refreshChildrenInternal(SimpleTaskCallback callback, FileNode parentNode, boolean hidden) {
        try {
            ArrayList<FileNode> localNodes = MailBoxNodeDao
                    .listChildren(parentNode,
                            this.host.dataStore.readableDb());
            Pair<ArrayList<FileNode>, Boolean> data = InboxApi.listChildren(parentNode, localNodes, this.host.user);
            ArrayList<FileNode> nodes = data.first;
            if (nodes != null) {
                if (nodes.size() > 0) {
                    sortNodes(nodes);
                }
                MailBoxNodeDao.replaceChildren(parentNode.nid, nodes,
                        this.host.dataStore.writableDb());
                notifyNode(callback, new Pair(parentNode.nid, new Pair(nodes,
                        Boolean.valueOf(hidden))));
            }
            dispatch(334233606, data.second);
        } catch (ApiException e) {
            Logger.debug(TAG, "async refsh node list fail");
        }
    }

    public void getNewFileCount(SimpleTaskCallback callback) {
        this.executor.execute(this.poolName, new ActionRunnable(this,
                "get-new-file-count", callback));
    }

    private void getNewFileCountInternal(SimpleTaskCallback callback) {
        try {
            int count = InboxApi.getNewFileCount(this.host.user);
            notifyNode(callback, Integer.valueOf(count));
        } catch (ApiException e) {
            reportError(callback, e);
        }
    }

    public void getLinkNid(SimpleTaskCallback callback, FileNode fileNode) {
        this.executor.execute(this.poolName, new ActionRunnable(this,
                "get_link_nid", callback, fileNode));
    }

    /**
     * The result is Pair(label, nid). For a node whose pid is not "0", the label is the name
     * wrapped in quote characters: report.pdf becomes "report.pdf" with the quotes. A top-level
     * node gets an empty label.
     */
    private void getLinkNidInternal(SimpleTaskCallback callback,
                                    FileNode fileNode) {
        try {
            String nid = InboxApi.getLink(fileNode, this.host.user);
            String filename = "";
            if (!fileNode.pid.equals("0")) {
                filename = "\"" + fileNode.name + "\"";
            }
            notifyNode(callback, new Pair(filename, nid));
        } catch (ApiException e) {
            reportError(callback, e);
        }
    }

    public void loadChildren(SimpleTaskCallback callback, FileNode dirNode,
                             boolean async, boolean isHidden) {
        this.executor.execute(this.poolName, new ActionRunnable(this,
                "load-children", callback, dirNode, Boolean.valueOf(async),
                Boolean.valueOf(isHidden)));
    }

    /**
     * Returns Pair(dir nid, Pair(children, isHidden)), sorts the children, and passes them to
     * pathHelper.cacheNodes.
     */
    private void loadChildrenInternal(SimpleTaskCallback callback,
                                      FileNode dirNode, boolean async, boolean isHidden) {
        try {
            ArrayList<FileNode> fileNodes = MailBoxNodeDao
                    .listChildren(dirNode, this.host.dataStore.readableDb());
            // When not async and the cache has entries, the cached list is returned at once and a
            // refresh is queued. The callback therefore fires again if the refresh succeeds.
            if ((!async) && (fileNodes != null) && (!fileNodes.isEmpty())) {
                refreshChildren(callback, dirNode, isHidden);
            } else {
                // Otherwise the server is asked on this thread; a null or empty reply keeps the
                // cached list.
                ArrayList<FileNode> getData = fetchChildren(dirNode);
                if ((getData != null) && (getData.size() > 0)) {
                    fileNodes = getData;
                }
            }
            Pair param = new Pair(dirNode.nid, new Pair(fileNodes, Boolean.valueOf(isHidden)));
            if ((fileNodes != null) && (fileNodes.size() > 0)) {
                sortNodes(fileNodes);
            }
            notifyNode(callback, param);
            this.pathHelper.cacheNodes(fileNodes);
        } catch (ApiException e) {
            reportError(callback, e);
        }
    }

    /**
     * Reads only the local database: no network call and no callback.
     */
    public List<FileNode> listChildren(FileNode fileNode) {
        ArrayList<FileNode> children = MailBoxNodeDao.listChildren(fileNode,
                this.host.dataStore.readableDb());
        return children;
    }

    /**
     * Sorts in place with FileComparator(-1).
     */
    private void sortNodes(List<FileNode> brothers) {
        FileComparator comparator = new FileComparator(-1);
        Collections.sort(brothers, comparator);
    }

    /**
     * Fetches from the server, replaces the cached children on a non-null reply, dispatches
     * 334233606 with the API's Boolean, and returns the reply, which may be null.
     */
    private ArrayList<FileNode> fetchChildren(FileNode fileNode) {
        Pair<ArrayList<FileNode>, Boolean> pair = InboxApi.listChildren(fileNode,
                MailBoxNodeDao.listChildren(fileNode,
                        this.host.dataStore.readableDb()), this.host.user);
        ArrayList<FileNode> nodes = pair.first;
        if (nodes != null) {
            MailBoxNodeDao.replaceChildren(fileNode.nid, nodes,
                    this.host.dataStore.writableDb());
        }
        dispatch(334233606, pair.second);
        return nodes;
    }

    /**
     * Never returns null: a null server reply falls back to the cached children, and a null cache
     * gives an empty list. Unlike fetchChildren it dispatches no event.
     */
    private ArrayList<FileNode> fetchChildrenOrCache(FileNode parentNode) {
        Pair<ArrayList<FileNode>, Boolean> pair = InboxApi.listChildren(parentNode, MailBoxNodeDao
                .listChildren(parentNode, this.host.dataStore.readableDb()),
                this.host.user);
        ArrayList<FileNode> localBrothers = null;
        ArrayList<FileNode> onlineBrothers = pair.first;
        if (onlineBrothers != null) {
            MailBoxNodeDao.replaceChildren(parentNode.nid,
                    onlineBrothers, this.host.dataStore.writableDb());
        } else {
            localBrothers = MailBoxNodeDao.listChildren(parentNode,
                    this.host.dataStore.readableDb());
        }
        if (localBrothers != null) {
            onlineBrothers = localBrothers;
        }
        if (onlineBrothers == null) {
            onlineBrothers = new ArrayList<FileNode>();
        }
        return onlineBrothers;
    }

    public void getDownloadInfo(final TaskCallback callback, final CancelToken cancelToken, final List<FileNode> nodes, int fileType) {
        this.executor.execute(this.poolName, new ActionRunnable(this,
                "get-download-info", callback, cancelToken, nodes,
                Integer.valueOf(fileType)));
    }

    /**
     * Counts files, directories and total countSize beneath the given nodes with a depth-first
     * walk. Example with fileType -1 and nodes [dirA, f(size 10)]: the first pass gives files 1,
     * dirs 1, size 10 and posts that snapshot. dirA's two 5-byte files raise this to files 3, size
     * 20. With the stack now empty, no progress is sent and the final bundle carries 3, 1, 20.
     */
    private void getDownloadInfoInternal(TaskCallback callback, CancelToken cancelToken, List<FileNode> nodes, int fileType) {
        try {
            Stack<FileNode> stack = new Stack<FileNode>();
            long count = 0L;
            long size = 0L;
            long dirCount = 0L;
            for (FileNode node : nodes) {
                if (node.type == 1L) {
                    stack.push(node);
                    dirCount += 1L;
                } else if ((fileType == -1) || (node.fileCategory == fileType)) {
                    count += 1L;
                    size += node.countSize;
                }
            }
            if (stack.size() != 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("total_files", count);
                bundle.putLong("total_dirs", dirCount);
                bundle.putLong("total_size", size);
                // The first snapshot is posted only when there are directories to walk.
                postIfActive(new ProcessingNotifyRunnable(this, callback, bundle));
            }
            while (stack.size() > 0) {
                FileNode dir = stack.pop();
                ArrayList<FileNode> children = fetchChildrenOrCache(dir);
                for (FileNode child : children) {
                    if (child.type == 1L) {
                        dirCount += 1L;
                        stack.push(child);
                    } else if ((fileType == -1) || (child.fileCategory == fileType)) {
                        count += 1L;
                        size += child.countSize;
                    }
                }
                // cancelToken is read without a null check, so callers must pass one. Cancelling
                // returns with no final callback.
                if (cancelToken.isShutdown()) {
                    return;
                }
                Logger
                        .debug(
                                TAG,
                                " Recursive nid=" + dir.nid + " child=" +
                                        children.size() + " stack=" + stack.size() + " count=" + count +
                                        " size=" + size);
                // Progress is sent only while directories remain and some size has been counted,
                // so the last directory leads straight to the final result.
                if ((size != 0L) && (stack.size() > 0)) {
                    Bundle bundle = new Bundle();
                    bundle.putLong("total_files", count);
                    bundle.putLong("total_dirs", dirCount);
                    bundle.putLong("total_size", size);
                    notifyProgress(callback, bundle);
                }
            }
            if (!cancelToken.isShutdown()) {
                Bundle bundle = new Bundle();
                bundle.putLong("total_files", count);
                bundle.putLong("total_dirs", dirCount);
                bundle.putLong("total_size", size);
                notifyDownload(callback, bundle);
            }
        } catch (ApiException e) {
            reportDownloadError(callback, e);
        }
    }

    public void download(List<FileNode> nodes, String cloudDir, int saveMode, int fileType) {
        this.executor.execute(this.poolName, new ActionRunnable(this, "download", nodes,
                cloudDir, Integer.valueOf(saveMode), Integer.valueOf(fileType)));
    }

    /**
     * Queues matching files to the download manager level by level. Directories are expanded from
     * cached MailBoxNodeDao children only, never from the server, so an uncached folder adds
     * nothing. Directories come off a stack, so the one pushed last is expanded next. A null
     * cloudDir means FilePaths.recycleBinDir. There is no cancel check and no callback.
     */
    private void downloadInternal(ArrayList<FileNode> nodes, String cloudDir, int saveMode, int fileType) {
        try {
            Stack<FileNode> stack = new Stack<FileNode>();
            long count = 0L;
            if (cloudDir == null) {
                cloudDir = FilePaths.recycleBinDir;
            }
            // Submit the files of each level, then descend into the cached children of the next directory
            while (true) {
                ArrayList<FileNode> next = new ArrayList<FileNode>();
                for (FileNode node : nodes) {
                    if (node.type == 1L) {
                        stack.push(node);
                    } else if ((fileType == -1) || (node.fileCategory == fileType)) {
                        next.add(node);
                    }
                }
                if (next.size() > 0) {
                    GlobalManager.getInstance().getDownloadManager().queueNodes(next, cloudDir, saveMode);
                    count += next.size();
                }
                if (stack.isEmpty()) {
                    break;
                }
                FileNode dir = stack.pop();
                next = MailBoxNodeDao.listChildren(dir, this.host.dataStore.readableDb());
                if (next == null) {
                    next = new ArrayList<FileNode>();
                }
                Logger
                        .debug(
                                TAG,
                                "download load nid=" + dir.nid + " child=" + next.size() + " stack=" + stack.size() +
                                        " job_submited=" + count);
                nodes = next;
            }
        } catch (ApiException ignored) {
        }
    }

    public void resetLink(SimpleTaskCallback callback, String nid) {
        this.executor.execute(this.poolName, new ActionRunnable(this, "reset-link",
                callback, nid));
    }

    /**
     * Posts its own notifiers: a Boolean success, or the failure. Unlike reportError, it does not
     * pass the exception to bizManager.
     */
    private void resetLinkInternal(SimpleTaskCallback callback, String nid) {
        try {
            boolean success = InboxApi.reset(nid, this.host.user);
            postIfActive(new MailBoxBooleanFinishedNotifier(this, callback, success));
        } catch (ApiException e) {
            postIfActive(new MailBoxTaskFailedNotifier(this, callback, e));
        }
    }

    /**
     * Delivers a TaskCallback result; runSmartProcessing uses it as well as the download-info
     * walk.
     */
    void notifyDownload(TaskCallback callback, Object result) {
        if (callback != null) {
            postIfActive(new MailBoxTaskFinishedNotifier(this, callback,
                    result));
        }
    }

    private void notifyNode(SimpleTaskCallback callback, Object result) {
        if (callback != null) {
            postIfActive(new ListenerFinishedNotifier(this, callback,
                    result));
        }
    }

    /**
     * The error always goes to bizManager, even with a null callback, before the failure is
     * posted.
     */
    private void reportDownloadError(TaskCallback callback, ApiException e) {
        this.host.managers.bizManager.handle(e);
        if (callback != null) {
            postIfActive(new CallbackFailedNotifier(this, callback, e));
        }
    }

    /**
     * Same order as reportDownloadError, but for SimpleTaskCallback listeners.
     */
    private void reportError(SimpleTaskCallback callback, ApiException e) {
        this.host.managers.bizManager.handle(e);
        if (callback != null) {
            postIfActive(new ListenerFailedNotifier(this, callback, e));
        }
    }

    private void notifyProgress(TaskCallback callback, Object data) {
        if (callback != null) {
            postIfActive(new TaskProcessingNotifier(this, callback, data));
        }
    }

    public static void showError(Context context, Object error) {
        String errorMessage = errorMessage(error);
        CommonUtils.showToast(context, errorMessage);
    }

    /**
     * Chooses a message from the table schema. If the server's errorCode is not 0, that code is
     * looked up along with the server message. If the cause is an IOException and errorCode is
     * empty, code 130 is looked up with an empty string. Anything else, including null or a
     * non-ApiException, gets the default message.
     */
    public static String errorMessage(Object error) {
        if (error != null) {
            String errorMessage = "";
            if (error instanceof ApiException) {
                ApiException e = (ApiException) error;
                if ((e != null) && (e.response != null)
                        && (e.response.errorCode != 0)) {
                    return GlobalManager.getInstance().getTableSchema()
                            .getErrorMessage(String.valueOf(e.response.errorCode), e.response.errorMessage);
                }
                if ((e.getCause() != null)
                        && ((e.getCause() instanceof IOException))
                        && (TextUtils.isEmpty(e.errorCode))) {
                    return GlobalManager.getInstance().getTableSchema()
                            .getErrorMessage(String.valueOf(130), errorMessage);
                }
            }
        }
        return GlobalManager.getInstance().getTableSchema()
                .getDefaultErrorMessage();
    }

    /**
     * Wraps any non-ApiException from the creator, so reportError always receives an ApiException.
     */
    private void runSmartAction(SimpleTaskCallback callback, Creator creator) {
        try {
            Object obj = creator.create(this.host.user);
            notifyNode(callback, obj);
        } catch (Exception e) {
            ApiException ne;
            if ((e instanceof ApiException)) {
                ne = (ApiException) e;
            } else {
                ne = new ApiException(e);
            }
            reportError(callback, ne);
        }
    }

    /**
     * Passes dc to the loader. Whether load returns or throws, nothing more is sent from here once
     * dc.isCompleted() is true, so the callback is not answered twice.
     */
    private void runSmartProcessing(TaskCallback callback, TaskLoader loader, CancelToken token) {
        ConditionalResultCallback dc = new ConditionalResultCallback(this, callback, token);
        try {
            Object result = loader.load(this.host.user, dc);
            if (!dc.isCompleted()) {
                notifyDownload(callback, result);
            }
        } catch (Exception e) {
            ApiException ne;
            if ((e instanceof ApiException)) {
                ne = (ApiException) e;
            } else {
                ne = new ApiException(e);
            }
            if (!dc.isCompleted()) {
                reportDownloadError(callback, ne);
            }
        }
    }

    /**
     * Every notifier in this class goes through here, so results that arrive after shutdown are
     * dropped.
     */
    private void postIfActive(Runnable task) {
        if (!isShutdown()) {
            this.handler.post(task);
        }
    }

    @Override
    public void release() {
        super.release();
        // Clears the pool name and host after the base release step. Any later action would see a
        // null host, which is why onAction checks isShutdown first.
        this.poolName = null;

        this.host = null;
    }

    /**
     * Stops the pool by its stored name, so this must run before release, which sets poolName to
     * null.
     */
    @Override
    public void shutdown() {
        super.shutdown();
        this.executor.shutdown(this.poolName);
    }

    /**
     * Registers a cached thread pool under a timestamped name; every queued action depends on this
     * registration.
     */
    public MailBoxManager(AppComponents host) {
        this.host = host;
        this.poolName = ("pool-worker-high-priority-" + CommonUtils.FORMAT_SECOND
                .format(new Date()));

        this.executor.registerPool(this.poolName, Executors
                .newCachedThreadPool(new PoolThreadFactory(this.poolName)));

        this.pathHelper = new PathResolver(this.host.dataStore.readableDb());
    }

    /**
     * Reads the root from the database only while the static field is null, so a root set by
     * ensureIsOpenInternal wins.
     */
    public FileNode getRootNode() {
        if (rootNode == null) {
            rootNode = MailBoxNodeDao
                    .getRoot(this.host.dataStore.readableDb());
        }
        return rootNode;
    }
}
