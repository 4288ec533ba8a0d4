/*
 * Redraws the file list once a node operation succeeds; all other outcomes keep whatever
 * EmptyNodeCallback provides.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeCallback;

class FileListAdapterCallback extends EmptyNodeCallback {

  FileListAdapterCallback(FileListFragment fragment){
    this.fragment = fragment;
  }

  final FileListFragment fragment;

  @Override
  public void onSuccess(FileNode data) {
    fragment.adapter.notifyDataSetChanged();
  }
}
