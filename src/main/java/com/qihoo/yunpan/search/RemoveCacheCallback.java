/*
 * After a move operation succeeds, logs the event and sets the search activity's mode back to 0
 * through the helper.
 */
package com.qihoo.yunpan.search;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * 移动后，删除缓存
 */
class RemoveCacheCallback extends EmptyNodeListCallback {
    final SearchFilesActivityHelper helper;

    RemoveCacheCallback(final SearchFilesActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(List<FileNode> response) {
        Logger.debug(SearchFilesActivityHelper.TAG, "Actions.FileListMenu.MOVE remove cache nodes");
        // handleAction sets the same mode value after a rename and for action 406323215.
        helper.activity.setMode(0);
    }
}
