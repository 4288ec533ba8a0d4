/*
 * Node-list callback that leaves edit mode when a refresh succeeds and does nothing on failure.
 * The returned nodes are not used.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileCategoryRefreshCallback extends EmptyNodeListCallback {
    final FileCategoryFolderListFragment fragment;

    FileCategoryRefreshCallback(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(List<FileNode> nodeList) {
        this.fragment.setEditMode(false);
    }
}
