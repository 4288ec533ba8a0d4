/*
 * Handles pull-to-refresh on the category list. It tags the list view with the fragment's LOCK
 * marker before asking the list controller to reload.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FileListRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FileCategoryListFragment fragment;

    FileListRefreshListener(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        fragment.refreshListView.setTag(FileCategoryListFragment.LOCK);
        fragment.listController.reload();
    }
}
