/*
 * Handles the pull-down gesture on a FileListFragment's list.
 */
package com.qihoo.yunpan.phone.fragment;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.qihoo.yunpan.core.util.Logger;

/**
 * Pull-to-refresh handler. Search results are refreshed through the fragment, and folders are
 * reloaded from the server.
 */
class FileListPullRefreshListener implements PullToRefreshBase.OnRefreshListener<ListView> {

  FileListPullRefreshListener(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    if (fragment.searchMode) {
      fragment.scheduleRefresh();
    } else {
      Logger.logFromThread("user-actionf", "下拉手动刷新");
      // Navigates to the folder already shown, with true as the second argument, after logging the
      // gesture as a user action.
      fragment.controller.navigateTo(fragment.controller.currentNode, true, false);
    }

  }
}
