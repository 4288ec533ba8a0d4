package com.qihoo.yunpan.phone.fragment;

class FileListRefreshListener implements com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener {
    final FileCategoryListFragment fragment;

    FileListRefreshListener(FileCategoryListFragment fsFragment) {
        fragment = fsFragment;
    }

    @Override
    public void onRefresh() {
        fragment.refreshListView.setTag(FileCategoryListFragment.LOCK);
        fragment.listController.reload();
    }
}
