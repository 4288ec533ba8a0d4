/*
 * On success, replaces the adapter's items with the loaded nodes, keeps the current view mode and
 * leaves action mode; a failure only leaves action mode.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileListLoadCallback extends EmptyNodeListCallback {
    final FileCategoryListFragment fragment;

    FileListLoadCallback(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onSuccess(List<FileNode> result) {
        // A fragment that is no longer attached keeps its old items and stays in action mode.
        if (fragment.isAdded()) {
            fragment.listAdapter.setItems(result, fragment.listAdapter.getViewMode());
            fragment.setInActionMode(false);
        }
    }

    @Override
    public void onFailure() {
        fragment.setInActionMode(false);
    }
}
