/*
 * Loads the next page of album photos when the list's last item becomes visible, choosing the
 * loader by the adapter's view mode. Results are appended through an append-mode load callback.
 */
package com.qihoo.yunpan.album.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.qihoo.yunpan.album.model.GroupType;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

class SelfAlbumLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final SelfAlbumNodeActivity activity;

    SelfAlbumLoadMoreListener(SelfAlbumNodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLastItemVisible() {
        ArrayList<FileNode> all = activity.adapter.getGrouper().flattenGroups();
        // Takes up to the last four shown nodes: 10 nodes give indices 6 to 9, 2 nodes give both,
        // and no nodes means no load is started.
        ArrayList<FileNode> nodes = new ArrayList<FileNode>(all.subList(Math.max(0, all.size() - 4), all.size()));
        if (nodes.size() > 0) {
            activity.footerTextView.setText("正在加载...");
            GroupType type = activity.adapter.getViewMode();
            int start;
            if (GroupType.List == type) {
                // The list view pages by offset, starting at the number of nodes the grouper
                // already holds.
                start = activity.adapter.getGrouper().countAll();
                activity.globalManager.getAlbumManager().loadTimelineSection(new SelfAlbumLoadTaskCallback(activity, true), activity.album, null, "", "", "", start, 210, GroupType.List == type, false);
            } else {
                start = 0;
                // grouped views page on the creation time of the first returned node
                activity.globalManager.getAlbumManager().loadTimelineIndex(new SelfAlbumLoadTaskCallback(activity, true), activity.album, activity.adapter.getViewMode(), nodes.get(start).createTime, 0x00000015, 50, false);
            }
        }
    }
}
