/*
 * Reacts when a node-list operation ends, whether it completes or is cancelled. Success leaves
 * selection with state 0, then reloads from the start in pages of PAGE_COUNT when bigMode is set,
 * and through loadNodes(true) otherwise.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * After photos leave the album, ends selection and reloads the feed or the timeline.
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
        if (activity.isSelecting()) {
            activity.setActionState(0);
        }

        if (this != null) {
            if (activity.bigMode) {
                activity.loadPage(AlbumNodeActivity.LOAD_FROM_START, AlbumNodeActivity.PAGE_COUNT);
            }
            else {
                activity.loadNodes(true);
            }
        }
    }

    @Override
    public void onCancel(List<FileNode> list)
    {
        // A cancel that still returns nodes is handled exactly like success. An empty one only
        // ends selection and does no reload.
        if (list.size() > 0) {
            onSuccess(list);
        }
        else if (activity.isSelecting()) {
            activity.setActionState(0);
        }
    }
}
