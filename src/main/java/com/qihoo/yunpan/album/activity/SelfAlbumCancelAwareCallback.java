/*
 * Node-list callback that switches the activity from mode 2 to mode 0 when an operation succeeds
 * or is cancelled. It does nothing on failure, and any mode other than 2 is left untouched.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class SelfAlbumCancelAwareCallback extends EmptyNodeListCallback {
    final SelfAlbumNodeActivity activity;

    SelfAlbumCancelAwareCallback(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        if (2 == activity.mode) {
            activity.setMode(0);
        }
    }

    @Override
    public void onFailure() {
    }

    @Override
    public void onCancel(List<FileNode> nodes) {
        onSuccess(nodes);
    }
}
