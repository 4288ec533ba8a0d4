package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Once the selected photos were shared to an app, the album screen leaves selection.
 */
class AlbumShareCallback extends EmptyNodeListCallback {
    final AlbumNodeActivity activity;

    AlbumShareCallback(AlbumNodeActivity activity) {
        this.activity = activity;
    }

    /**
     * Only success is overridden here; other outcomes go to EmptyNodeListCallback.
     */
    @Override
    public void onSuccess(List<FileNode> nodes) {
        activity.finishActionMode();
    }
}
