/*
 * Gives bulk node operations of a FileListController a callback whose success returns the
 * controller's fragment to normal mode. Only onSuccess is overridden, so other outcomes are
 * handled by EmptyNodeListCallback.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

/**
 * Leaves select mode once a bulk download, delete or share succeeds.
 */
class FileListLeaveSelectCallback extends EmptyNodeListCallback {

  FileListLeaveSelectCallback(FileListController controller){
    this.controller = controller;
  }

  final FileListController controller;

  @Override
  public void onSuccess(List<FileNode> data) {
    controller.fragment.switchMode(FileListFragment.MODE_NORMAL);
  }
}
