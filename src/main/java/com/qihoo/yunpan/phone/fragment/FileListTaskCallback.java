/*
 * Turns a node-manager result into a FileListCallback call for its FileListLoader, updating the
 * loader's offset and reachedEnd along the way. A category query yields a plain node list. A
 * parent-node query yields a pair of a folder id and (children, extra); the id is checked against
 * the loader's current parent, and the children are filtered by category.
 */
package com.qihoo.yunpan.phone.fragment;

import android.text.TextUtils;
import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FileListTaskCallback implements SimpleTaskCallback {
    final FileListLoader owner;
    private boolean append;

    public FileListTaskCallback(FileListLoader loader) {
        this(loader, false);
    }

    public FileListTaskCallback(FileListLoader loader, boolean append) {
        this.owner = loader;
        this.append = append;
    }

    @Override
    public Object taskFinished(Object objWrapper) {
        ArrayList<FileNode> nodeList;

        if (this.owner.parentNode == null) {
            nodeList = (ArrayList<FileNode>) objWrapper;


            // 设置默认文件夹的名字
            if (nodeList != null) {
                // Nodes with an empty name get the loader's shared default name before the
                // callback sees them.
                for (FileNode node : nodeList) {
                    if (TextUtils.isEmpty(node.name)) {
                        node.name = FileListLoader.defaultName;
                    }
                }

            }

            // 计算offset和reachedEnd
            if (nodeList != null && nodeList.size() > 0 && append) {
                // Only appended pages move the offset forward. A first page (append false) leaves
                // the offset where loadPage set it.
                this.owner.offset += nodeList.size();
            }
            // A short, non-empty page marks the end. With pageSize 100, a page of 37 nodes sets
            // reachedEnd, while 100 nodes, an empty list or null leave it unchanged.
            if (nodeList != null && nodeList.size() > 0 && nodeList.size() < this.owner.pageSize) {
                this.owner.reachedEnd = true;
            }
        } else {
            // A child list arrives whole, so reachedEnd is set before the result is checked.
            this.owner.reachedEnd = true;
            Pair<String, Pair<ArrayList<FileNode>, Object>> filePair = (Pair<String, Pair<ArrayList<FileNode>, Object>>) objWrapper;
            // This path returns true instead of null and skips the callback, so a result for a
            // different parent is dropped.
            if (filePair == null || !this.owner.parentNode.nid.equals(filePair.first)) {
                // 结果为空或不属于当前目录
                return true;
            }
            ArrayList<FileNode> subFiles = filePair.second.first;
            // 按类别过滤
            nodeList = owner.filterByCategory(subFiles, owner.category);
        }
        // On the category path nodeList can be null, and it is passed on as is.
        if (this.owner.callback != null) {
            this.owner.callback.onLoaded(nodeList, append);
        }

        return null;
    }

    @Override
    public Object taskFailed(Object o) {
        if (this.owner.callback != null) {
            this.owner.callback.onError(o);
        }
        return null;
    }
}
