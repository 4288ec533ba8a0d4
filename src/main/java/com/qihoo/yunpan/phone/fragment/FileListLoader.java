/*
 * Loads pages of file nodes for one category and hands them to a FileListCallback. Callers set the
 * category, sort, page size, parent node and callback, then start a request with reload, loadFrom,
 * refresh or loadPage. Each request builds a FileListTaskCallback, which writes offset and
 * reachedEnd back into this loader and then calls the callback. With no parent node, the node
 * manager is queried by category; with a parent node, its children are loaded and then filtered by
 * category.
 */
package com.qihoo.yunpan.phone.fragment;

import android.content.Context;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

public class FileListLoader {
    /**
     * Shared by every loader and overwritten by each constructor. FileListTaskCallback gives this
     * name to nodes that come back with an empty name.
     */
    static String defaultName = "";
    int category = 1;
    /**
     * Start of the last requested page. An appended result adds its node count, so loadPage(100,
     * ...) followed by 40 nodes leaves 140.
     */
    int offset = 0;
    public int pageSize = 100;
    FileListCallback callback;
    private Context context;
    FileNode parentNode;
    private GlobalManager appManager;
    private int sortType = 4;
    private boolean includeSub = false;
    /**
     * FileListTaskCallback sets this when a category page comes back short or a parent-node list
     * arrives. reload and loadFrom clear it; loadPage leaves it as it is.
     */
    boolean reachedEnd = false;

    /**
     * Keeps, in their original order, the nodes whose fileCategory equals category. An empty input
     * gives an empty list.
     */
    ArrayList<FileNode> filterByCategory(ArrayList<FileNode> nodes, int category) {
        ArrayList<FileNode> result = new ArrayList<FileNode>();
        for (FileNode fileNode : nodes) {
            if (fileNode.fileCategory != category) continue;
            result.add(fileNode);
        }
        return result;
    }

    public FileListLoader(Context context) {
        this.context = context;
        this.appManager = GlobalManager.getInstance();
        // The one folder without a name is the drive's root (path "/").
        defaultName = context.getString(R.string.yunpan_root_dir);
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setParentNode(FileNode fileNode) {
        this.parentNode = fileNode;
    }

    public void setCallback(FileListCallback fileListCallback) {
        this.callback = fileListCallback;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setIncludeSub(boolean includeSub) {
        this.includeSub = includeSub;
    }

    public int getPageSize() {
        return this.pageSize;
    }

    /**
     * Requests from offset 0, so the result replaces the list rather than extending it. The offset
     * field itself is not changed here.
     */
    public void reload() {
        this.reachedEnd = false;
        this.requestPage(this.category, 0, this.pageSize, this.sortType, this.includeSub);
    }

    public void loadFrom(int offset) {
        this.reachedEnd = false;
        this.offset = offset;

        this.requestPage(this.category, this.offset, this.pageSize, this.sortType, this.includeSub);
    }

    public void refresh(boolean force) {
        this.loadPage(0, force);
    }

    /**
     * Uses the folder-list-by-category request instead of requestPage, so parentNode, the sort
     * type and include-sub are not applied. An offset above 0 marks the result as appended.
     */
    public void loadPage(int offset, boolean force) {
        this.offset = offset;
        FileListTaskCallback fileListTaskCallback = new FileListTaskCallback(this, this.offset > 0);
        this.appManager.getNodeManager().requestLoadFolderListByCategory(fileListTaskCallback, String.valueOf(this.category), this.offset, this.pageSize, force);
    }

    private void requestPage(int category, int offset, int count, int sortType, boolean includeSub) {
        boolean enabled = true;
        // Without a parent node the category query is paged. Offset 0 replaces the list, and any
        // larger offset appends.
        if (this.parentNode == null) {
            FileListTaskCallback fileListTaskCallback = new FileListTaskCallback(this, offset <= 0 ? false : enabled);
            this.appManager.getNodeManager().requestLoadCategoryNodes(fileListTaskCallback, String.valueOf(category), offset, count, sortType, includeSub);
            return;
        }
        // With a parent node the whole child list is requested and is never marked as appended.
        // The offset, count, sortType and includeSub arguments are not passed on.
        FileListTaskCallback folderTaskCallback = new FileListTaskCallback(this);
        this.appManager.getNodeManager().requestLoadChildren(folderTaskCallback, this.parentNode, false, enabled);
    }

    public String getCategoryLabel(int category) {
        return FileCategoryHelper.getCategoryName(this.context, category);
    }

    public String getCategoryDescription(int category) {
        return FileCategoryHelper.getCategoryDisplayName(this.context, category);
    }

    public boolean isReachedEnd() {
        return this.reachedEnd;
    }
}
