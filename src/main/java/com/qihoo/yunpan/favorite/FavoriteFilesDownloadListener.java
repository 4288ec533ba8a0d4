package com.qihoo.yunpan.favorite;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Leaves selection mode once the selected files are queued for download.
 */
class FavoriteFilesDownloadListener extends EmptyNodeListCallback {

    final FavoriteFilesFragment fragment;

    FavoriteFilesDownloadListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(List<FileNode> list) {
        // Only the mode is reset here. The adapter's selection mode is not touched, unlike after a
        // delete.
        fragment.setMode(0);
    }
}
