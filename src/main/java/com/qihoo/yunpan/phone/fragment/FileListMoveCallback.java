/*
 * After a successful move, logs the event and returns the file list to normal mode. Failure
 * handling is left to EmptyNodeListCallback.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileListMoveCallback extends EmptyNodeListCallback {

  FileListMoveCallback(FileListController controller){
    this.controller = controller;
  }

  final FileListController controller;

  @Override
  public void onSuccess(List<FileNode> data) {
    Logger.debug(FileListController.TAG, "Actions.FileListMenu.MOVE remove cache nodes");
    controller.fragment.switchMode(FileListFragment.MODE_NORMAL);
  }
}
