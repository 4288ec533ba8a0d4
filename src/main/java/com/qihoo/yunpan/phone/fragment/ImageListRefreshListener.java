/*
 * Pull-down handler for the image list. It locks the pull view, marks the fragment as refreshing,
 * and reloads the list controller from the start.
 */
package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnPullRefreshListener;

class ImageListRefreshListener implements OnPullRefreshListener {
    final FileCategoryImageListFragment fragment;

    ImageListRefreshListener(FileCategoryImageListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onPullRefresh() { // 下拉刷新
        this.fragment.pullRefreshView.setRefreshState(FileCategoryListFragment.LOCK);
        this.fragment.setRefreshing(true);
        this.fragment.listController.reload();
    }
}
