/*
 * Pull-down handler that reloads the folder category list through the fragment's loader with force
 * set to false, then logs the event.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.TagLogger;

class FileCategoryFolderRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {
    final FileCategoryFolderListFragment fragment;

    FileCategoryFolderRefreshListener(FileCategoryFolderListFragment f) {
        this.fragment = f;
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) { // 下拉刷新
        this.fragment.categoryLoader.refresh(false);
        TagLogger.logTempEmpty();
    }

}
