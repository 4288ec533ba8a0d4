/*
 * Load-more handler for a FileCategoryImageListFragment. It clears the count text and asks the
 * fragment's list controller for the items after those already shown.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnLoadMoreListener;
import com.qihoo.yunpan.core.beans.FileNode;

import java.util.List;

class ImageListLoadMoreListener implements OnLoadMoreListener {
    final FileCategoryImageListFragment fragment;

    ImageListLoadMoreListener(FileCategoryImageListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLoadMore() { // 上拉加载更多
        // Nothing happens while loading or when no items are shown. Otherwise the next page starts
        // at the current item count, so 60 items load from offset 60.
        if (!this.fragment.loading) {
            List<FileNode> nodeList = fragment.albumDataHelper.getItems();
            if (nodeList.size() > 0) {
                this.fragment.setCountText("");
                int offset = nodeList.size();
                this.fragment.listController.loadFrom(offset);
            }
        }
    }
}
