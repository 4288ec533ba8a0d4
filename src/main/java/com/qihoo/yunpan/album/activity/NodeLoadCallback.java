package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Keeps paging nodes in batches of 20 while hasMore is set, then marks loading as done.
 */
class NodeLoadCallback extends EmptyNodeListCallback
{
    final AlbumNodeActivity activity;

    NodeLoadCallback(AlbumNodeActivity a)
    {
        activity = a;
    }

    @Override
    public void onSuccess(List<FileNode> nodes)
    {
        // Node mode 2 is reset to 0 once a page arrives.
        if (2 == activity.nodeMode) {
            AlbumNodeActivity.setNodeMode(activity, 0);
        }

        if (this != null) {
            if (activity.hasMore) {
                AlbumNodeActivity.loadNodes(activity, 0, 20);
            }
            else {
                AlbumNodeActivity.setNodesLoaded(activity, true);
            }
        }
    }

    @Override
    public void onCancel(List<FileNode> list)
    {
        // A cancel that still returned nodes is handled like a success; an empty one only resets
        // mode 2.
        if (list.size() > 0) {
            onSuccess(list);
        }
        else if (2 == activity.nodeMode) {
            AlbumNodeActivity.setNodeMode(activity, 0);
        }
    }
}
