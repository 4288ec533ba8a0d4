/*
 * Runs the user's safe box: each public method queues a named action on its own cached thread
 * pool, onAction routes that name to a private do-method, and the do-method calls CloudApi and
 * reports back on the main handler through finishTask or finishCallback, or failTask or
 * failCallback. A session token, set by authorization or by entering the root, is passed to file
 * operations and lapses ten minutes after it was last set. Folder listings are read from
 * SafeboxNodeDb first and refreshed from the server, which replaces the stored children. Errors
 * with code 1002 log the user out instead of reaching the listener.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.album.model.Creator;
import com.qihoo.yunpan.album.model.TaskLoader;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.api2.CloudApi;
import com.qihoo.yunpan.core.api2.SafeBoxChecker;
import com.qihoo.yunpan.core.beans.AccountInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.SafeboxNodeDb;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionRunnable;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.LongCache;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.activity.AppComponents;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo.yunpan.phone.misc.FileItemComparator;
import com.qihoo.yunpan.phone.misc.IdOrTimeComparator;
import com.qihoo.yunpan.phone.misc.SizeTimeComparator;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.Executors;

public class SafeBoxManager extends BackgroundActionManager {
    
    private static final String TAG = "SafeBoxManager";
    
    /**
     * 600000 ms is ten minutes. It is used both for the lazy expiry check in getToken and as the
     * delay of the timeout message posted on handler2.
     */
    private static final int SESSION_TIMEOUT_MS = 600000;
    /**
     * Removed before every reschedule in setToken, so at most one timeout message is pending at a
     * time.
     */
    private static final int MSG_SAFEBOX_TIMEOUT = 0;
    
    /**
     * Supplies the user, data store, task helper and biz manager to every action. It is set to
     * null in release.
     */
    private AppComponents session;
    /**
     * Key of the pool registered with the executor. Every dispatchAsync and execute call in this
     * class targets it. The creation time, formatted to seconds, is part of the name.
     */
    private String threadPoolName;
    /**
     * Current safe box session token. It is read raw by most file operations and read through
     * getToken for expiry.
     */
    private String token;
    private PathResolver listCache;
    private LongCache ttlCache = new LongCache();
    /**
     * Wall-clock time of the last setToken. getToken compares against it. logout clears the token
     * but leaves this value as it is.
     */
    private long tokenTime = 0;
    private Handler handler2 = new UpdateHandler(this);
    
    /**
     * Registers the dedicated pool before any action can be queued. listCache is built over the
     * readable database.
     */
    public SafeBoxManager(final AppComponents session) {
        this.session = session;
        this.threadPoolName = "pool-worker-high-priority-" + CommonUtils.FORMAT_SECOND.format(new Date());
        this.executor.addPool(threadPoolName, Executors.newCachedThreadPool(new PoolThreadFactory(threadPoolName)));
        this.listCache = new PathResolver(this.session.dataStore.getReadableDb());
    }
    
    /**
     * Runs on a pool thread with params in exactly the order the public method passed them, so a
     * change to either side must be made to both. Names that match no branch are ignored. The
     * shutdown check drops actions that were queued before shutdown but ran after it.
     */
    @Override
    protected void onAction(final String aName, final Object... params) {
        if (this.isShutdown()) {
            return;
        }
        if ("smart-action-simple".equals(aName)) {
            doSmartSimple((SimpleTaskCallback) params[0], (Creator) params[1]);
        } else if ("smart-action-processing".equals(aName)) {
            runSmartProcessing((TaskCallback) params[0], (TaskLoader) params[1], (CancelToken) params[2]);
        } else if ("Authorize".equals(aName)) {
            doAuthorize((SimpleTaskCallback) params[0], (String) params[1]);
        } else if ("delete".equals(aName)) {
            doDeleteFiles((SimpleTaskCallback) params[0], (List<FileNode>) params[1]);
        } else if ("move".equals(aName)) {
            doMoveFiles((SimpleTaskCallback) params[0], (List<FileNode>) params[1], (FileNode) params[2]);
        } else if ("create-dir".equals(aName)) {
            doCreateDir((SimpleTaskCallback) params[0], (String) params[1], (FileNode) params[2]);
        } else if ("rename".equals(aName)) {
            doRenameFile((SimpleTaskCallback) params[0], (FileNode) params[1], (String) params[2]);
        } else if ("refresh-children".equals(aName)) {
            doRefreshChildren((FileNode) params[0]);
        } else if ("load-children".equals(aName)) {
            // Unboxes the Boolean flag. A null at this position would throw here.
            doLoadChildren((SimpleTaskCallback) params[0], (FileNode) params[1], (boolean) (Boolean) params[2]);
        } else if ("safebox-to-pan".equals(aName)) {
            doSafeBoxToPan((SimpleTaskCallback) params[0], (List<FileNode>) params[1], (FileNode) params[2]);
        } else if ("pan-to-safebox".equals(aName)) {
            doPanToSafeBox((SimpleTaskCallback) params[0], (List<FileNode>) params[1], (FileNode) params[2]);
        } else if ("get-download-info".equals(aName)) {
            doGetDownloadInfo((TaskCallback) params[0], (CancelToken) params[1], (List<FileNode>) params[2], (int) (Integer) params[3]);
        } else if ("download".equals(aName)) {
            downloadItems((ArrayList) params[0], (String) params[1], (int) (Integer) params[2], (int) (Integer) params[3]);
        } else if ("get-audio-url".equals(aName)) {
            doGetAudioUrl((SimpleTaskCallback) params[0], (FileNode) params[1]);
        } else if ("get-video-url".equals(aName)) {
            doGetVideoUrl((SimpleTaskCallback) params[0], (FileNode) params[1]);
        } else if ("Authority_isAuthentication".equals(aName)) {
            doCheckAuthentication((SimpleTaskCallback) params[0]);
        } else if ("Authority_sendVerification".equals(aName)) {
            doSendVerification((SimpleTaskCallback) params[0], (boolean) (Boolean) params[1]);
        } else if ("Authority_CheckVerification".equals(aName)) {
            doCheckVerification((SimpleTaskCallback) params[0], (String) params[1]);
        } else if ("Authority_isSetPass".equals(aName)) {
            doCheckPassSet((SimpleTaskCallback) params[0]);
        } else if ("Authority_setPass".equals(aName)) {
            doSetPass((SimpleTaskCallback) params[0], (String) params[1]);
        } else if ("Authority_openSafeBox".equals(aName)) {
            doOpenSafeBox((SimpleTaskCallback) params[0]);
        } else if ("move_to_safebox".endsWith(aName)) {
            doMoveToSafeBox((SimpleTaskCallback) params[0],(List<FileNode> )params[1]);
        }
    }
    
    public PathResolver getListCache() {
        return this.listCache;
    }
    
    /**
     * Expiry is lazy. With tokenTime at 0 and the clock at 600001, the difference exceeds 600000,
     * so the token is cleared and null is returned. At exactly 600000 the token is still returned.
     */
    public String getToken() {
        final long l = System.currentTimeMillis();
        if (l - this.tokenTime > SESSION_TIMEOUT_MS) {
            this.token = null;
        }
        return this.token;
    }
    
    /**
     * Restarts both expiry paths: the timestamp for getToken, and the single delayed message on
     * handler2. When handler2 has been nulled by release or shutdown, only the timestamp is
     * updated.
     */
    public void setToken(final String token_) {
        this.token = token_;
        this.tokenTime = System.currentTimeMillis();
        if (this.handler2 != null) {
            this.handler2.removeMessages(MSG_SAFEBOX_TIMEOUT);
            this.handler2.sendEmptyMessageDelayed(MSG_SAFEBOX_TIMEOUT, SESSION_TIMEOUT_MS);
        }
    }
    
    /**
     * Uses the root node's nid as the token value and restarts the ten-minute window.
     */
    public void enterRoot() {
        this.setToken(FileNode.SafeBoxRootNode.nid);
    }
    
    /**
     * getToken is called only for its side effect of clearing an expired token. The check then
     * reads the field directly.
     */
    public boolean hasValidToken() {
        this.getToken();
        return !TextUtils.isEmpty(this.token);
    }
    
    /**
     * Clears the token and sends event 327680001 through dispatch. Any pending timeout message is
     * left as it is.
     */
    public void logout() {
        this.token = null;
        this.dispatch(327680001);
    }
    
    /**
     * SafeBoxChecker is passed as the Creator for the smart-simple path. Its create(user) result
     * is handed to the listener as is.
     */
    public void checkSafeBox(final SimpleTaskCallback listener) {
        final SafeBoxChecker checker = new SafeBoxChecker();
        this.runSmartSimple(listener, checker);
    }
    
    
    public void authorize(final SimpleTaskCallback listener, final String pos) {
        this.dispatchAsync(this.threadPoolName, "Authorize",
            listener, pos);
    }
    
    /**
     * A null or empty token from checkPass is treated as failure with a fixed message. On success
     * the token is stored, its timer restarts, and the listener receives true.
     */
    private void doAuthorize(final SimpleTaskCallback listener, final String pos) {
        try {
            String token = CloudApi.checkPass(this.session.user, pos);
            if (!TextUtils.isEmpty(token)) {
                this.setToken(token);
                this.finishTask(listener, true);
            } else {
                ApiException e = new ApiException("\u9a8c\u8bc1\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5");
                this.failTask(listener, e);
            }
        } catch (Exception e) {
            // Non-API exceptions are wrapped, so every failure path reaches failTask with an
            // ApiException.
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    
    public void moveToSafeBox(SimpleTaskCallback listener, List<FileNode> toUp) {
        this.dispatchAsync(this.threadPoolName, "move_to_safebox",
            listener, toUp);
    }
    
    /**
     * Joins the node ids with "|". For example, ids a, b and c give "a|b|c", one id gives just
     * that id, and an empty list gives an empty string. The token is not used here.
     */
    private void doMoveToSafeBox(SimpleTaskCallback listener, List<FileNode> toUp) {
        StringBuilder sb = new StringBuilder();
        int toUpSize = toUp.size();
        for (int i = 0 ; i < toUpSize ; i++) {
            sb.append(toUp.get(i).nid);
             if(i < toUpSize - 1){
                 sb.append("|");
             }
        }
        try {
            boolean result = CloudApi.transportNodesToSafeBox(session.user, sb.toString(), "0");
            if (result) {
                // Only a successful transfer sends event 327680004 with the moved list and the
                // safe box root node.
                dispatch(327680004, toUp, FileNode.SafeBoxRootNode);
            }
            // The listener receives the Integer 1 or 0, not a Boolean as the other operations
            // pass.
            finishTask(listener, result ? 1 : 0);
        } catch (Exception e) {
            failTask(listener, e);
        }
    }
    
    
    public void deleteFiles(final SimpleTaskCallback listener, final List<FileNode> nodes) {
        this.dispatchAsync(this.threadPoolName, "delete",
            listener, nodes);
    }
    
    /**
     * Passes this.token without going through getToken, so the ten-minute check does not run for
     * this call.
     */
    private void doDeleteFiles(final SimpleTaskCallback listener, final List<FileNode> nodes) {
        try {
            final boolean ok = CloudApi.recycleFiles(this.session.user, this.token, nodes);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void moveFiles(final SimpleTaskCallback listener, final List<FileNode> nodes, final FileNode target) {
        this.dispatchAsync(this.threadPoolName, "move",
            listener, nodes, target);
    }
    
    private void doMoveFiles(final SimpleTaskCallback listener, final List<FileNode> nodes, final FileNode target) {
        try {
            final boolean ok = CloudApi.moveFiles(this.session.user, this.token, nodes, target);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void createDir(final SimpleTaskCallback listener, final String name, final FileNode target) {
        this.dispatchAsync(this.threadPoolName, "create-dir",
            listener, name, target);
    }
    
    private void doCreateDir(final SimpleTaskCallback listener, final String name, final FileNode target) {
        try {
            // The listener receives the node returned by the server, not the target folder.
            final FileNode node = CloudApi.createDir(this.session.user, this.token, target, name);
            this.finishTask(listener, node);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void renameFile(final SimpleTaskCallback listener, final FileNode target, final String newName) {
        this.dispatchAsync(this.threadPoolName, "rename",
            listener, target, newName);
    }
    
    /**
     * The node type 1 marks a directory, as in the listing code below.
     */
    private void doRenameFile(final SimpleTaskCallback listener, final FileNode target, String newName) {
        // directories keep a trailing separator in their name
        if (target.type == 1L && !newName.endsWith(File.separator)) {
            newName += File.separator;
        }
        try {
            CloudApi.renameFile(this.session.user, this.token, target, newName);
            // The local name is updated only after the server call returns without throwing, so a
            // failed rename leaves the node unchanged.
            target.name = newName;
            this.finishTask(listener, target);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void getAudioUrl(final SimpleTaskCallback listener, final FileNode node) {
        this.dispatchAsync(this.threadPoolName, "get-audio-url",
            listener, node);
    }
    
    private void doGetAudioUrl(final SimpleTaskCallback listener, final FileNode node) {
        try {
            final String url = CloudApi.getAudioUrl(this.session.user, this.token, node);
            this.finishTask(listener, url);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void getVideoUrl(final SimpleTaskCallback listener, final FileNode node) {
        this.dispatchAsync(this.threadPoolName, "get-video-url",
            listener, node);
    }
    
    /**
     * The URL is returned inside an AccountInfo in its channel field, so listeners of this call
     * must read channel rather than expect a String.
     */
    private void doGetVideoUrl(final SimpleTaskCallback listener, final FileNode node) {
        try {
            final String url = CloudApi.getVideoUrl(this.session.user, this.token, node);
            final AccountInfo info = new AccountInfo();
            info.channel = url;
            this.finishTask(listener, info);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void safeBoxToPan(final SimpleTaskCallback listener, final List<FileNode> nodes, final FileNode target) {
        this.dispatchAsync(this.threadPoolName, "safebox-to-pan",
            listener, nodes, target);
    }
    
    private void doSafeBoxToPan(final SimpleTaskCallback listener, final List<FileNode> nodes, final FileNode target) {
        try {
            // Moves nodes out of the safe box into target and reports the server's boolean to the
            // listener.
            final boolean ok = CloudApi.transportFromSafeBox(this.session.user, this.token, nodes, target);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    public void panToSafeBox(final SimpleTaskCallback listener, final List<FileNode> nodes, final FileNode target) {
        this.dispatchAsync(this.threadPoolName, "pan-to-safebox",
            listener, nodes, target);
    }
    
    private void doPanToSafeBox(final SimpleTaskCallback listener, final List<FileNode> nodes, final FileNode target) {
        try {
            // The reverse direction of doSafeBoxToPan, using the same token and listener
            // conventions.
            final boolean ok = CloudApi.transportFilesToSafeBox(this.session.user, this.token, nodes, target);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    /**
     * Queues through executor.execute with an ActionRunnable rather than dispatchAsync. There is
     * no listener, so the caller only sees the result through the database.
     */
    public void refreshChildren(final FileNode target) {
        this.executor.execute(this.threadPoolName, new ActionRunnable(this, "refresh-children", target));
    }
    
    /**
     * ApiException is swallowed, so a failed refresh leaves the stored children as they were and
     * reports nothing.
     */
    private void doRefreshChildren(final FileNode target) {
        try {
            this.fetchFromServer(target);
        } catch (ApiException ex) {}
    }
    
    public void loadChildren(final SimpleTaskCallback listener, final FileNode target, final boolean checkCache) {
        this.executor.execute(this.threadPoolName, new ActionRunnable(this, "load-children", listener, target, checkCache));
    }
    
    /**
     * Can call the listener twice. With checkCache false and 5 cached children, one callback is
     * made from the database and no network call happens. With checkCache true, the cached list is
     * sent first, then the server list if fetchFromServer returns one. Without a valid token the
     * server step yields null, so only the cached callback happens.
     */
    private void doLoadChildren(final SimpleTaskCallback listener, final FileNode target, final boolean checkCache) {
        try {
            ArrayList<FileNode> result = SafeboxNodeDb.listChildren(target, this.session.dataStore.getReadableDb());
            if (result != null && result.size() > 0) {
                this.sortList(result);
                this.finishTask(listener,new Pair(target, result));
            }
            if (checkCache || result == null || result.isEmpty()) {
                result = this.fetchFromServer(target);
                if (result != null) {
                    this.sortList(result);
                    this.finishTask(listener,new Pair(target, result));
                }
            } else {
                Logger.debug("SafeBoxManager", " CacheLoad nid=" + target.nid + " count=" + result.size());
            }
            // Caches whichever list was last assigned: the server list when one came back,
            // otherwise the database list.
            this.listCache.cacheNodes(result);
        } catch (ApiException ex) {
            this.failTask(listener, ex);
        }
    }
    
    /**
     * Reads the sort mode from the task helper on each call. Modes 1 and 2, 3 and 4, and 5 and 6
     * share a comparator and differ only by passing 1 or -1. Any other mode leaves the list in its
     * stored order.
     */
    private void sortList(List<FileNode> v) {
        int type = this.session.taskHelper.getSafeBoxSortMode();
        if (type == 1) {
            Collections.sort(v, new FileItemComparator(1));
        }
        else if (type == 2) {
            Collections.sort(v, new FileItemComparator(-1));
        }
        else if (type == 3) {
            Collections.sort(v, new IdOrTimeComparator(1, false));
        }
        else if (type == 4) {
            Collections.sort(v, new IdOrTimeComparator(-1, false));
        }
        else if (type == 5) {
            Collections.sort(v, new SizeTimeComparator(1));
        }
        else if (type == 6) {
            Collections.sort(v, new SizeTimeComparator(-1));
        }
    }
    
    /**
     * Returns null without any request when the token is missing or expired. A null server reply
     * is logged as unchanged and leaves the database alone. A non-null reply replaces every stored
     * child of target.nid.
     */
    private ArrayList<FileNode> fetchFromServer(final FileNode target) throws ApiException {
        ArrayList<FileNode> result = null;
        if (this.hasValidToken()) {
            result = CloudApi.getNodeList(this.session.user, this.token, target);
            if (result != null) {
                Logger.debug("SafeBoxManager", "refresh nid=" + target.nid + " count=" + result.size() + " , saved");
                SafeboxNodeDb.replaceChildren(target.nid, result, this.session.dataStore.getWritableDb());
            }
            else {
                Logger.debug("SafeBoxManager", "refresh nid=" + target.nid + " same");
            }
        }
        return result;
    }
    
    public void getDownloadInfo(final TaskCallback listener, final CancelToken token, final List<FileNode> nodes, final int fileCategory) {
        this.executor.execute(this.threadPoolName, new ActionRunnable(this, "get-download-info", listener, token, nodes, fileCategory));
    }
    
    /**
     * Counts files, folders and bytes depth-first using an explicit stack. fileCategory -1 counts
     * every file, while any other value counts only matching files, though all folders are still
     * counted and walked. Children come from the server, so each folder visited costs one request
     * and also rewrites its stored children.
     */
    private void doGetDownloadInfo(final TaskCallback listener, final CancelToken token, final List<FileNode> nodes, final int fileCategory) {
        try {
            long totalFiles = 0L;
            long totalSize = 0L;
            long totalDirs = 0L;
            final Stack<FileNode> stack = new Stack<FileNode>();
            for (final FileNode node : nodes) {
                // Top-level folders are counted here, and their contents are counted when they are
                // popped.
                if (node.type == 1L) {
                    stack.push(node);
                    ++totalDirs;
                }
                else {
                    if (fileCategory != -1 && node.fileCategory != fileCategory) {
                        continue;
                    }
                    ++totalFiles;
                    totalSize += node.countSize;
                }
            }
            // An early totals bundle is posted only when there are folders to walk. A selection
            // with only files goes straight to the final callback.
            if (stack.size() != 0) {
                final Bundle b = new Bundle();
                b.putLong("total_files", totalFiles);
                b.putLong("total_dirs", totalDirs);
                b.putLong("total_size", totalSize);
                this.runOnUi(new ProcessingBundleRunnable(this, listener, b));
            }
            while (stack.size() > 0) {
                final FileNode node = stack.pop();
                final ArrayList<FileNode> children = this.fetchFromServer(node);
                // A folder that cannot be listed, including when no valid token is held, stops the
                // whole count with one failure.
                if (children == null) {
                    this.failCallback(listener, new ApiException("Unable to load directory children"));
                    return;
                }
                for (final FileNode child : children) {
                    if (child.type == 1L) {
                        ++totalDirs;
                        stack.push(child);
                    }
                    else {
                        if (fileCategory != -1 && child.fileCategory != fileCategory) {
                            continue;
                        }
                        ++totalFiles;
                        totalSize += child.countSize;
                    }
                }
                // Cancellation is checked after each folder's children are counted, so the first
                // request always runs. A cancelled count sends no final bundle.
                if (token.isShutdown()) {
                    return;
                }
                Logger.debug("SafeBoxManager", " Recursive nid=" + node.nid + " child=" + children.size() + " stack=" + stack.size() + " count=" + totalFiles + " size=" + totalSize);
                // Progress is sent only while more folders remain and some bytes have been
                // counted. For example, with file A of 100 bytes and folder D holding file B of 50
                // bytes, the early bundle has 1 file, 1 folder and 100 bytes. After D, the stack
                // is empty, so there is no progress, and the final bundle has 2 files, 1 folder
                // and 150 bytes.
                if (totalSize == 0L || stack.size() <= 0) {
                    continue;
                }
                final Bundle b2 = new Bundle();
                b2.putLong("total_files", totalFiles);
                b2.putLong("total_dirs", totalDirs);
                b2.putLong("total_size", totalSize);
                this.progressCallback(listener, b2);
            }
            if (token.isShutdown()) {
                return;
            }
            final Bundle b3 = new Bundle();
            b3.putLong("total_files", totalFiles);
            b3.putLong("total_dirs", totalDirs);
            b3.putLong("total_size", totalSize);
            this.finishCallback(listener, b3);
        } catch (ApiException ex) {
            this.failCallback(listener, ex);
        }
    }
    
    public void download(final List<FileNode> nodes, final String location, final int overwrite_mode, final int category) {
        this.executor.execute(this.threadPoolName, new ActionRunnable(this, "download", nodes, location, overwrite_mode, category));
    }
    
    /**
     * Walks the tree from the local database, not the server, so only folders whose children are
     * already stored get expanded. Files from each level are queued as one batch with the download
     * manager. Nothing is reported to a caller, and submited feeds only the log line.
     */
    private void downloadItems(ArrayList<FileNode> items, String target, int overwrite_mode, final int fileCategory) {
        long submited = 0;
        try {
            final Stack<FileNode> stack = new Stack<FileNode>();
            // A null location falls back to FilePaths.safeBoxDir.
            if (target == null) {
                target = FilePaths.safeBoxDir;
            }
            while (true) {
                final ArrayList<FileNode> wait = new ArrayList<FileNode>();
                for (final FileNode child : items) {
                    if (child.type == 1L) {
                        stack.push(child);
                    }
                    else {
                        if (fileCategory != -1 && child.fileCategory != fileCategory) {
                            continue;
                        }
                        wait.add(child);
                    }
                }
                if (wait.size() > 0) {
                    GlobalManager.getInstance().getDownloadManager().queueNodes(wait, target, overwrite_mode);
                    submited += wait.size();
                }
                // Exits once no folders remain. Each later pass handles exactly one popped
                // folder's children.
                if (stack.isEmpty()) {
                    return;
                }
                final FileNode node = stack.pop();
                items = SafeboxNodeDb.listChildren(node, this.session.dataStore.getReadableDb());
                // A folder with no stored rows becomes an empty list, so it adds nothing and the
                // loop moves on to the next folder.
                if (items == null) {
                    items = new ArrayList<FileNode>();
                }
                Logger.debug("SafeBoxManager", "download load nid=" + node.nid + " child=" + items.size() + " stack=" + stack.size() + " job_submited=" + submited);
                
            }
        }
        catch (ApiException ex) {}
    }
    
    /**
     * Variant for TaskCallback listeners. finishTask below does the same for SimpleTaskCallback.
     * Both skip a null listener and deliver through runOnUi.
     */
    private void finishCallback(final TaskCallback listener, final Object result) {
        if (listener != null) {
            this.runOnUi(new FinishedObjectRunnable(this, listener, result));
        }
    }
    
    private void finishTask(final SimpleTaskCallback listener, final Object result) {
        if (listener != null) {
            this.runOnUi(new FinishedObjectListenerRunnable(this, listener, result));
        }
    }
    
    /**
     * Every error first goes to bizManager.handle. An error whose response carries code 1002 then
     * triggers logout and is not delivered to the listener. A null error or one without a response
     * is delivered.
     */
    private void failCallback(final TaskCallback listener, final ApiException e) {
        this.session.managers.bizManager.handle(e);
        if (e == null || e.response == null || e.response.errorCode != 1002) {
            if (listener != null) {
                this.runOnUi(new FailedErrorCallbackRunnable(this, listener, e));
            }
            return;
        }
        this.logout();
    }
    
    /**
     * Wraps any non-API exception so the shared ApiException path below decides between logout and
     * listener delivery.
     */
    private void failTask(final SimpleTaskCallback listener, final Exception e) {
        this.failTask(listener, (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
    }
    
    private void failTask(final SimpleTaskCallback listener, final ApiException e) {
        this.session.managers.bizManager.handle(e);
        if (e == null || e.response == null || e.response.errorCode != 1002) {
            if (listener != null) {
                this.runOnUi(new FailedErrorListenerRunnable(this, listener, e));
            }
            return;
        }
        this.logout();
    }
    
    /**
     * Used for the progress bundles of doGetDownloadInfo.
     */
    void progressCallback(final TaskCallback listener, final Object result) {
        if (listener != null) {
            this.runOnUi(new ProcessingObjectRunnable(this, listener, result));
        }
    }
    
    public static void showError(final Context context, final Object e) {
        CommonUtils.showToast(context, SafeBoxManager.errorMessage(e));
    }
    
    /**
     * Picks a message in order: a nonzero server error code is looked up with the server's own
     * message as the second argument. Otherwise, an IOException cause with an empty errorCode
     * field is looked up under the fixed code 130. Anything else, including null or a non-API
     * object, gets the default message.
     */
    public static String errorMessage(final Object e) {
        if (e != null && e instanceof ApiException) {
            final ApiException exception = (ApiException) e;
            if (exception != null && exception.response != null && exception.response.errorCode != 0) {
                return GlobalManager.getInstance().getTableSchema().getErrorMessage(String.valueOf(exception.response.errorCode), exception.response.errorMessage);
            }
            if (exception.getCause() != null && exception.getCause() instanceof IOException && TextUtils.isEmpty(exception.errorCode)) {
                return GlobalManager.getInstance().getTableSchema().getErrorMessage(String.valueOf(130), "");
            }
        }
        return GlobalManager.getInstance().getTableSchema().getDefaultErrorMessage();
    }
    
    private boolean isCacheFresh(final String key, final long validityTime) {
        final Long t = this.ttlCache.get(key);
        return t != null && t + validityTime >= System.currentTimeMillis();
    }
    
    private void runSmartSimple(final SimpleTaskCallback listener, final Creator creator) {
        this.dispatchAsync(this.threadPoolName, "smart-action-simple", listener, creator);
    }
    
    private void doSmartSimple(final SimpleTaskCallback listener, final Creator creator) {
        try {
            final Object result = creator.create(this.session.user);
            this.finishTask(listener, result);
        } catch (Exception e) {
            this.failTask(listener,
                (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e));
        }
    }
    
    /**
     * Runs the loader on the current pool thread. The adapter lets the loader report progress or
     * finish by itself, and isCompleted stops a second finish or failure from being sent after
     * that.
     */
    private void runSmartProcessing(final TaskCallback listener, final TaskLoader loader, final CancelToken token) {
        final ProcessingCallbackAdapter adapter = new ProcessingCallbackAdapter(this, listener, token);
        try {
            final Object result = loader.load(this.session.user, adapter);

            if (!adapter.isCompleted()) {
                this.finishCallback(listener, result);
            }
        } catch (Exception e) {
            final ApiException exception = (e instanceof ApiException) ? ((ApiException)e) : new ApiException(e);

            if (!adapter.isCompleted()) {
                this.failCallback(listener, exception);
            }
        }
    }
    
    public void checkAuthentication(final SimpleTaskCallback listener) {
        this.dispatchAsync(this.threadPoolName, "Authority_isAuthentication", listener);
    }
    
    /**
     * The authority checks in this and the following do-methods send only the user to the server,
     * never the safe box token, and forward any exception through the wrapping failTask overload.
     */
    private void doCheckAuthentication(final SimpleTaskCallback listener) {
        try {
            final boolean ok = CloudApi.isAuthenticated(this.session.user);
            this.finishTask(listener,ok);
        } catch (Exception e) {
            this.failTask(listener, e);
        }
    }
    
    public void sendVerification(final SimpleTaskCallback listener , final boolean first) {
        this.dispatchAsync(this.threadPoolName, "Authority_sendVerification", listener , first);
    }
    
    /**
     * first is passed to the server unchanged, and its reply reaches the listener as an untyped
     * Object.
     */
    private void doSendVerification(final SimpleTaskCallback listener, final boolean first) {
        try {
            final Object result = CloudApi.sendVerification(this.session.user, first);
            this.finishTask(listener, result);
        } catch (Exception e) {
            this.failTask(listener, e);
        }
    }
    
    public void checkVerification(final SimpleTaskCallback listener, final String code) {
        this.dispatchAsync(this.threadPoolName, "Authority_CheckVerification", listener, code);
    }
    
    /**
     * The listener receives the server's verdict on the entered code. Throwing is reported as a
     * failure, not as false.
     */
    private void doCheckVerification(final SimpleTaskCallback listener, final String code) {
        try {
            final boolean ok = CloudApi.checkVerificationCode(this.session.user, code);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener, e);
        }
    }
    
    public void checkPassSet(final SimpleTaskCallback listener) {
        this.dispatchAsync(this.threadPoolName, "Authority_isSetPass", listener);
    }
    
    private void doCheckPassSet(final SimpleTaskCallback listener) {
        try {
            final boolean ok = CloudApi.isPassSet(this.session.user);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener, e);
        }
    }
    
    public void setPass(final SimpleTaskCallback listener, final String pass) {
        this.dispatchAsync(this.threadPoolName, "Authority_setPass", listener, pass);
    }
    
    /**
     * Reports the server's boolean for setting the safe box password. The token is not changed
     * here.
     */
    private void doSetPass(final SimpleTaskCallback listener, final String pass) {
        try {
            final boolean ok = CloudApi.setPass(this.session.user, pass);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener, e);
        }
    }
    
    
    public void openSafeBox(final SimpleTaskCallback listener) {
        this.dispatchAsync(this.threadPoolName, "Authority_openSafeBox", listener);
    }
    
    /**
     * Reports whether the server opened the safe box. No token is set here, so a later authorize
     * or enterRoot is what starts the session.
     */
    private void doOpenSafeBox(final SimpleTaskCallback listener) {
        try {
            final boolean ok = CloudApi.openSafeBox(this.session.user);
            this.finishTask(listener, ok);
        } catch (Exception e) {
            this.failTask(listener, e);
        }
    }
    
    
    /**
     * Posts to the main handler only when isShutdown returns false, so work finishing in that state
     * drops its callback.
     */
    private void runOnUi(final Runnable runnable) {
        if (!this.isShutdown()) {
            this.handler.post(runnable);
        }
    }
    
    @Override
    public void release() {
        // Clears the session and pool name after the base class runs, and stops any pending
        // timeout message so it cannot fire on a torn-down manager.
        super.release();
        this.threadPoolName = null;
        this.session = null;
        if (this.handler2 != null) {
            this.handler2.removeMessages(MSG_SAFEBOX_TIMEOUT);
            this.handler2 = null;
        }
    }
    
    @Override
    public void shutdown() {
        // Removes the pool by its name, which release sets to null. Nulling handler2 stops
        // setToken from scheduling timeout messages, so from then on only the lazy check in
        // getToken expires the token.
        super.shutdown();
        this.executor.removePool(this.threadPoolName);
        if (this.handler2 != null) {
            this.handler2.removeMessages(MSG_SAFEBOX_TIMEOUT);
            this.handler2 = null;
        }
    }
}
