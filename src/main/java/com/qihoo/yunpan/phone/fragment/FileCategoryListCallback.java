/*
 * Node-list callback for a FileCategoryFolderListFragment that leaves edit mode when a request
 * succeeds and ignores the returned nodes. onFailure is not overridden here.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileCategoryListCallback extends EmptyNodeListCallback {
    final FileCategoryFolderListFragment fragment;

    FileCategoryListCallback(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onSuccess(List<FileNode> nodeList) {
        this.fragment.setEditMode(false);
    }
}
