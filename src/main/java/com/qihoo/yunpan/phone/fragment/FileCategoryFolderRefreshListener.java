package com.qihoo.yunpan.phone.fragment;

import com.fenredex.api.yunpan.pulltorefresh.OnRefreshListener;
import com.qihoo.yunpan.core.util.TagLogger;

class FileCategoryFolderRefreshListener implements OnRefreshListener {
    final FileCategoryFolderListFragment fragment;

    FileCategoryFolderRefreshListener(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onRefresh() { // 下拉刷新
        this.fragment.categoryLoader.refresh(false);
        TagLogger.logTempEmpty();
    }

}
