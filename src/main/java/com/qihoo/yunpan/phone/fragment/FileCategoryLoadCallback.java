/*
 * Node-list callback that shows the loaded nodes in the folder fragment's adapter and leaves edit
 * mode. On failure it only leaves edit mode.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileCategoryLoadCallback extends EmptyNodeListCallback {
    final FileCategoryFolderListFragment fragment;

    FileCategoryLoadCallback(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFailure() {
        this.fragment.setEditMode(false);
    }

    @Override
    public void onSuccess(List<FileNode> nodeList) {
        // A detached fragment is skipped, so a late result never touches its adapter. The
        // adapter's current view mode is kept when the items are replaced.
        if (this.fragment.isAdded()) {
            this.fragment.fileAdapter.setItems(nodeList, this.fragment.fileAdapter.getViewMode());
            this.fragment.setEditMode(false);
        }
    }
}
