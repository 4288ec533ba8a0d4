/*
 * Fetches a timeline section through the album manager, appends each page of results to items and
 * posts itself again, so each request starts after what is already held. postUpdate starts the
 * chain; taskFinished either continues it or ends it with one listener call. shutdown only
 * suppresses calls to the listener.
 */
package com.qihoo.yunpan.album.model;

import android.os.Handler;
import android.os.Looper;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.Startable;
import com.qihoo.yunpan.core.manager.GlobalManager;

import java.util.ArrayList;

/**
 * Loads items page by page on the main thread and hands the whole list to
 * the listener once an empty page arrives.
 */
public final class PagedLoader implements Startable, SimpleTaskCallback, Runnable {
    private final SimpleTaskCallback listener;
    private final AlbumInfo album;
    private final GroupType type;
    private final String query;
    private final String folderName;
    private final String sortOrder;
    private final boolean includeHidden;
    private final Handler handler;

    /**
     * Accumulates every page; the same list is handed to the listener at the end.
     */
    private final ArrayList<FileNode> items = new ArrayList<FileNode>();
    /**
     * Checked only before calling the listener, not before posting the next request.
     */
    private boolean cancelled;

    public PagedLoader(SimpleTaskCallback listener, AlbumInfo album, GroupType type,
                       String query, String folderName, String sortOrder, boolean includeHidden) {
        this.listener = listener;
        this.type = type;
        this.query = query;
        this.folderName = folderName;
        this.sortOrder = sortOrder;
        this.includeHidden = includeHidden;
        this.album = album;
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void run() {
        // items.size() tells the manager how many entries are already loaded: 0 on the first call,
        // then 1000 after a first page of 1000 items, and so on.
        GlobalManager.getInstance().getAlbumManager().loadTimelineSection(this, album,
                type, query, folderName, sortOrder, items.size(), 1000, false,
                Boolean.valueOf(includeHidden));
    }

    @Override
    public Object taskFinished(Object obj) {
        ArrayList<FileNode> responses = (ArrayList) obj;
        // A null or empty page ends the chain; if the very first page is empty, the listener
        // receives an empty list.
        if (responses == null || responses.size() == 0) {
            if (!cancelled) {
                listener.taskFinished(items);
            }
        } else {
            items.addAll(responses);
            // Posting through the handler runs the next request on the main thread instead of
            // recursing inside this callback.
            handler.post(this);
        }
        return null;
    }

    @Override
    public Object taskFailed(Object error) {
        // A failure ends the chain at once; items loaded so far are not delivered.
        if (!cancelled) {
            return listener.taskFailed(error);
        }
        else {
            return null;
        }
    }

    @Override
    public void release() {

    }

    public final void postUpdate() {
        // Call once to start loading; run then repeats via taskFinished until an empty page
        // arrives.
        handler.post(this);
    }

    @Override
    public void shutdown() {
        cancelled = true;
    }

    @Override
    public boolean isShutdown() {
        return cancelled;
    }
}
