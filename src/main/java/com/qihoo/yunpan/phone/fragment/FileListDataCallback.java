/*
 * Passes the result of the all-friends album load to the loader's listener. A non-null album list
 * is first stored in GlobalManager.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

import java.util.ArrayList;

class FileListDataCallback implements SimpleTaskCallback {

  FileListDataCallback(FileListDataLoader loader){
    this.loader = loader;
  }

  final FileListDataLoader loader;

  @Override
  public Object taskFinished(Object data) {
    // A null list is not cached but is still passed to onLoaded.
    ArrayList<AlbumBase> albums = (ArrayList<AlbumBase>) data;
    if (albums != null) {
      GlobalManager.getInstance().setAlbums(albums);
    }
    // The listener is read when the task completes, so one set after loadData still receives the
    // result; if none is set, the outcome is dropped.
    if (loader.listener != null) {
      loader.listener.onLoaded(albums);
    }
    return null;
  }

  @Override
  public Object taskFailed(Object data) {
    if (loader.listener != null) {
      loader.listener.onFailed(data);
    }
    return null;
  }
}
