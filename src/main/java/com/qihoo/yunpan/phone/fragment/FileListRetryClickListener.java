/*
 * Retry handler that shows the progress state and then reloads the controller's current folder
 * with a request, without forcing.
 */
package com.qihoo.yunpan.phone.fragment;

import android.view.View;

import com.qihoo.yunpan.core.beans.FileNode;

class FileListRetryClickListener implements View.OnClickListener {

  FileListRetryClickListener(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void onClick(View view) {
    fragment.showViewState(FileListViewState.Progress);
    FileNode node = fragment.controller.currentNode;
    fragment.controller.navigateTo(node, true,false);
  }
}
