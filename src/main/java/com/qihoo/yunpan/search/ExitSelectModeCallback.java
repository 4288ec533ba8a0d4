/*
 * Success listener for file operations started from search results: it sets the activity to mode
 * 0, which turns off select mode, clears the selection and hides the bottom bar.
 */
package com.qihoo.yunpan.search;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * 文件操作成功后的回调
 */
class ExitSelectModeCallback extends EmptyNodeListCallback {
    /**
     * The only way this callback reaches the screen, through helper.activity.
     */
    final SearchFilesActivityHelper helper;

    ExitSelectModeCallback(final SearchFilesActivityHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onSuccess(List<FileNode> response) {
        // Success only leaves selection mode; the list is not reloaded here.
        helper.activity.setMode(0);
    }
}
