/*
 * Requests the next page when the last row becomes visible, using the number of rows already shown
 * as the offset, so 20 shown rows lead to loadFrom(20).
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.ArrayList;

class FileListLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FileCategoryListFragment fragment;

    FileListLoadMoreListener(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onLastItemVisible() {
        // Category 2 pages only while uploaded items are hidden.
        if (fragment.category == 2 && !fragment.hideUploaded) return;
        
        if (fragment.loading) return;
        if (fragment.listController.isReachedEnd()) return;

        @SuppressWarnings("unchecked")
        ArrayList<FileNode> list = (ArrayList<FileNode>) fragment.listAdapter.getItems();
        // An empty list never starts paging. Setting loading makes later calls return early at the
        // check above.
        if (list.size() > 0) {
            fragment.loading = true;
            fragment.setCountText("");
            int offset = list.size(); // 当前已经有的条目数目，用来作为下次翻页的offset
            fragment.listController.loadFrom(offset);
        }
    }
}
