/*
 * After nodes are fetched for the group at a fixed position, adds them to the grouper, selects the
 * whole group and refreshes the list. Either outcome hides the progress dialog.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.model.DateGroup;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class SelfAlbumMoveTaskCallback implements SimpleTaskCallback {
    final SelfAlbumNodeActivity activity;
    final int position;

    SelfAlbumMoveTaskCallback(SelfAlbumNodeActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public Object taskFinished(Object o) {
        // The group is looked up before the new nodes are added, so the position indexes the
        // grouping as it stood before this result.
        DateGroup group = activity.adapter.getGrouper().getGroup(position);
        ArrayList<FileNode> nodes = (ArrayList) o;
        activity.adapter.getGrouper().addItems(new ArrayList<FileNode>(nodes));
        group.selectAll();
        activity.adapter.notifyDataSetChanged();
        activity.setProgressDialogVisibility(false, null);
        return null;
    }

    @Override
    public Object taskFailed(Object o) {
        activity.setProgressDialogVisibility(false, null);
        return null;
    }
}
