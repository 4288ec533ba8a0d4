/*
 * Node-list callback whose success path does four things in order: it dispatches an event through
 * the node manager with no arguments, shows the returned nodes, leaves edit mode, and then asks
 * the category loader to refresh without forcing. Failure does nothing.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.TagLogger;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileCategorySyncCallback extends EmptyNodeListCallback {
    final FileCategoryFolderListFragment fragment;

    FileCategorySyncCallback(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onSuccess(List<FileNode> nodeList) {
        GlobalManager.getInstance().getNodeManager().dispatch(65798148, new Object[0]);
        // The returned nodes appear at once, before the follow-up refresh has produced its own
        // result.
        this.fragment.fileAdapter.setItems(nodeList, this.fragment.fileAdapter.getViewMode());
        this.fragment.setEditMode(false);
        this.fragment.categoryLoader.refresh(false);
        TagLogger.logTempEmpty();
    }
}
