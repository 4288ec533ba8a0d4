/*
 * Receives the result of loading a folder's children for a FileListController and shows it in the
 * controller's fragment, or shows the network-error state on failure. Both paths do nothing once
 * the fragment is detached, and otherwise schedule a refresh before anything else.
 */
package com.qihoo.yunpan.phone.fragment;

import android.util.Pair;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.ApiException;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;

class FileListChildrenLoadCallback implements SimpleTaskCallback {

  FileListChildrenLoadCallback(FileListController controller){
    this.controller = controller;
  }

  final FileListController controller;

  @Override
  public Object taskFinished(Object data) {
    if (!controller.fragment.isAdded()) {
      return null;
    } else {
      controller.fragment.scheduleRefresh();
      Pair result = (Pair) data;
      // The list is shown only if it belongs to the folder that is still current. A null result,
      // or one for a folder the user has since left, returns Boolean.TRUE instead of showing
      // anything.
      if (data != null && controller.currentNode.nid.equals(result.first)) {
        // data is a Pair of a nid and another Pair, which holds the child list and a Boolean flag.
        controller.fragment.showFileList((ArrayList<FileNode>) ((Pair) result.second).first, ((Boolean) ((Pair) result.second).second).booleanValue());
        return null;
      } else {
        return Boolean.TRUE;
      }
    }
  }

  @Override
  public Object taskFailed(Object data) {
    if (!controller.fragment.isAdded()) {
      return null;
    } else {
      controller.fragment.scheduleRefresh();
      controller.fragment.showViewState(FileListViewState.NetError);
      // A null failure keeps the error screen but leaves its text unchanged.
      if (data != null) {
        ApiException e = (ApiException) data;
        // An error code of 0 or no response is shown as a network problem, and any other code gets
        // the server's message.
        if (e == null || e.response == null || e.response.errorCode == 0) {
          controller.fragment.errorText.setText(R.string.network_disabled);
          return null;
        }

        // The schema is looked up with the numeric code turned into a string, and the server's
        // errorMessage is passed as the second argument.
        String errMsg = controller.fragment.coreManager.getTableSchema().getErrorMessage(String.valueOf(e.response.errorCode),
            e.response.errorMessage);
        controller.fragment.errorText.setText(errMsg);
      }
      return null;
    }
  }
}
