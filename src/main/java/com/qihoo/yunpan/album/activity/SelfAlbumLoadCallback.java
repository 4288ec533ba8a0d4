/*
 * Node-list callback that, on success, tells the album manager of the change, appends the nodes to
 * the adapter's grouper, refreshes the list and returns the activity to mode 0.
 */
package com.qihoo.yunpan.album.activity;

import java.util.ArrayList;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class SelfAlbumLoadCallback extends EmptyNodeListCallback {
    final SelfAlbumNodeActivity activity;

    SelfAlbumLoadCallback(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(List<FileNode> nodes) {
        // While the activity is finishing nothing is done, not even the mode reset.
        if (!activity.isFinishing()) {
            activity.globalManager.getAlbumManager().dispatch(275251201, new Object[0]);
            activity.adapter.getGrouper().addItems(new ArrayList<FileNode>(nodes));
            activity.adapter.notifyDataSetChanged();
            activity.setMode(0);
        }
    }

    @Override
    public void onFailure() {
        activity.setMode(0);
    }

    @Override
    public void onCancel(List<FileNode> nodes) {
        // A cancel that still returned nodes is kept as a success; an empty one only resets the
        // mode.
        if (nodes.size() > 0) {
            onSuccess(nodes);
        } else {
            activity.setMode(0);
        }
    }
}
