/*
 * Ends the pull-to-refresh animation when run, and skips this if the list view has not been
 * created.
 */
package com.qihoo.yunpan.phone.fragment;

class FileListHideRunnable implements Runnable {

  FileListHideRunnable(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void run() {
    if (fragment.pullRefreshList != null) {
      fragment.pullRefreshList.onRefreshComplete();
    }
  }
}
