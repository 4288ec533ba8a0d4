/*
 * Node-list callback that returns the activity to mode 0 on success, whatever the current mode,
 * and does nothing on failure.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class SelfAlbumSimpleLoadCallback extends EmptyNodeListCallback {
    final SelfAlbumNodeActivity activity;

    SelfAlbumSimpleLoadCallback(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        activity.setMode(0);
    }

    @Override
    public void onFailure() {
    }
}
