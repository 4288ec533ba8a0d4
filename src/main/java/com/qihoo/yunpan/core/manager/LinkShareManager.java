/*
 * Loads folder listings from a shared link and queues downloads, running both on its own cached
 * thread pool. Public calls submit named actions through ActionRunnable. onAction dispatches those
 * names to fetchChildren or downloadAll, unless the manager is shut down. Results are wrapped in
 * LinkShareSuccessRunnable or LinkShareErrorRunnable and posted to the handler, and posting stops
 * once the manager is shut down. linkShareInfo and shareKey cache the last resolved link so that
 * browsing one share resolves it once.
 */
package com.qihoo.yunpan.core.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.api2.ShareLinkApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.concurrent.PoolThreadFactory;
import com.qihoo.yunpan.core.manager.util.ActionRunnable;
import com.qihoo.yunpan.core.manager.util.BackgroundActionManager;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.CommonUtils;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.share.LinkShareInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;

public class LinkShareManager extends BackgroundActionManager {
    private LinkShareInfo linkShareInfo;
    private String shareKey;
    private String threadName;

    public LinkShareManager() {
        linkShareInfo = null;
        // The pool name carries the creation time to the second, so managers created in different
        // seconds register separate pools.
        threadName = (new StringBuilder("pool-worker-high-priority-")).append(
                CommonUtils.FORMAT_SECOND.format(new Date())).toString();
        executor.registerPool(threadName, Executors.newCachedThreadPool(new PoolThreadFactory(threadName)));

    }

    public void loadChildren(String shortUrl, String nid, SimpleTaskCallback callback) {
        executor.submit(threadName, new ActionRunnable(this, "load-children", shortUrl, nid, callback));
    }

    private void fetchChildren(String shortUrl, String nid, SimpleTaskCallback callback) {
        try {
            // Resolves the link only when nothing is cached or the key differs. Repeated calls for
            // the same shortUrl reuse the cached info.
            if (linkShareInfo == null || !isSameShareKey(shortUrl)) {
                linkShareInfo = ShareLinkApi.getShortLinkInfo(shortUrl);
            }
            // shareKey is updated even when resolution gives null. Because linkShareInfo then
            // stays null, the next call resolves again.
            shareKey = shortUrl;
            if (linkShareInfo == null) {
                throw new ApiException("mLinkShareInfo == null");
            }
            ArrayList<FileNode> nodes = ShareLinkApi.listShortUrlNodes(linkShareInfo.shortLink,
                    linkShareInfo.clusterId, linkShareInfo.code, nid);
            // A null node list posts nothing, so the callback gets neither success nor failure. On
            // success it receives Pair(nid, nodes).
            if (nodes != null)
                notifySuccess(callback, new Pair(nid, nodes));

        } catch (ApiException apie) {
            notifyFailure(callback, apie);
        }
    }

    public void download(List<FileNode> nodes) {
        // onAction casts the argument to ArrayList, so the list passed here must be an ArrayList
        // or the action throws ClassCastException.
        executor.submit(threadName, new ActionRunnable(this, "download", nodes));
    }

    private void downloadAll(ArrayList<FileNode> allItems) {
        try {
            // Copies every item into a fresh list. Nothing is queued when the input is empty. An
            // ApiException from queueing is caught and dropped, so the caller gets no report.
            ArrayList<FileNode> nodes = new ArrayList<FileNode>();
            Iterator<FileNode> iter = allItems.iterator();
            FileNode n;
            while (iter.hasNext()) {
                n = iter.next();
                nodes.add(n);
            }
            if (nodes.size() > 0)
                AppHub.getInstance().getDownloadManager().queueNodes(nodes, "/", 6);
        } catch (ApiException ex) {
        }
    }

    private void notifySuccess(SimpleTaskCallback callback, Object data) {
        if (callback != null) {
            postToMain(new LinkShareSuccessRunnable(this, callback, data));
        }
    }

    private void notifyFailure(SimpleTaskCallback callback, ApiException error) {
        if (callback != null) {
            postToMain(new LinkShareErrorRunnable(this, callback, error));
        }
    }

    public static void showError(Context context, Object error) {
        CommonUtils.showToast(context, buildErrorMessage(error));
    }

    /**
     * Picks the user-facing text. Anything that is not an ApiException gets the default message. A
     * non-zero server error code is looked up with the server's own message. An IOException cause
     * with empty detail uses the entry for code 130. Everything else falls back to the default.
     */
    private static String buildErrorMessage(Object error) {
        if (error == null || !(error instanceof ApiException)) {
            return AppHub.getInstance().getTableSchema().getDefaultMessage();
        }
        ApiException exception = (ApiException) error;
        if (exception != null && exception.errorInfo != null && exception.errorInfo.errorCode != 0) {
            return AppHub.getInstance().getTableSchema().getMessage(String.valueOf(exception.errorInfo.errorCode), exception.errorInfo.errorMessage);
        } else if (exception.getCause() != null
                && (exception.getCause() instanceof IOException)
                && TextUtils.isEmpty(exception.detail)) {
            return AppHub.getInstance().getTableSchema().getMessage(String.valueOf(130), "");
        } else {
            return AppHub.getInstance().getTableSchema().getDefaultMessage();
        }
    }

    public String getShareUrl() {
        // Returns shareUserName from the cached info, or null before any link has been resolved.
        if (linkShareInfo != null && linkShareInfo.shareUserName != null)
            return linkShareInfo.shareUserName;
        else
            return null;
    }

    private void postToMain(Runnable runnable) {
        // Once the manager is shut down, results are dropped instead of being delivered to
        // callbacks.
        if (!isShutdown())
            handler.post(runnable);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public void shutdown() {
        super.shutdown();
    }

    private boolean isSameShareKey(String linkCode) {
        // An empty or null stored key never matches. Otherwise the key must equal linkCode
        // exactly, compared case-sensitively.
        if (TextUtils.isEmpty(shareKey))
            return false;
        else
            return shareKey.compareTo(linkCode) == 0;
    }

    @Override
    protected void onAction(String action, Object args[]) {
        // Actions still queued after shutdown do nothing when they run. Unknown action names are
        // ignored.
        if (!isShutdown()) {
            if ("load-children".equals(action))
                fetchChildren((String) args[0], (String) args[1], (SimpleTaskCallback) args[2]);
            else if ("download".equals(action))
                downloadAll((ArrayList) args[0]);
        }
    }

}
