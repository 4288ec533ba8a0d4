/*
 * Completes a move to the safe box. On success it dispatches a node manager event, reloads the
 * current folder with a request and leaves select mode. On failure it only leaves select mode.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class FileListMoveSafeBoxCallback extends EmptyNodeListCallback {

  FileListMoveSafeBoxCallback(FileListController controller){
    this.controller = controller;
  }

  final FileListController controller;

  @Override
  public void onSuccess(List<FileNode> data) {
    GlobalManager.getInstance().getNodeManager().dispatch(65798148, new Object[0]);
    controller.navigateTo(controller.currentNode, true,false);
    controller.fragment.switchMode(FileListFragment.MODE_NORMAL);
  }

  @Override
  public void onFailure() {
    controller.fragment.switchMode(FileListFragment.MODE_NORMAL);
  }
}
