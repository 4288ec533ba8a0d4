/*
 * Loads the next page of a folder category list when its last item becomes visible. The new page
 * starts at the number of items the adapter already holds.
 */
package com.qihoo.yunpan.phone.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.TagLogger;

class FileCategoryFolderLoadMoreListener implements PullToRefreshBase.OnLastItemVisibleListener {
    final FileCategoryFolderListFragment fragment;

    FileCategoryFolderLoadMoreListener(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onLastItemVisible() { // 上拉加载更多
        // Nothing loads while a load is running or once the loader has reported the end. An empty
        // adapter (offset 0) also loads nothing, so the first page must come from elsewhere, such
        // as the refresh listener. With 100 items shown, the next load starts at offset 100.
        if (!this.fragment.loading && !this.fragment.categoryLoader.isReachedEnd()) {
            int offset = this.fragment.fileAdapter.getCount();
            if (offset > 0) {
                this.fragment.countTextView.setText("");
                this.fragment.categoryLoader.loadPage(offset, false);
                TagLogger.logTempEmpty();
            }
        }
    }

}
