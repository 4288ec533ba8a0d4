/*
 * Starts the album manager's all-friends list load. FileListDataCallback caches the result and
 * forwards it to the listener set on this loader.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;

public class FileListDataLoader {

  FileListDataListener listener;
  private SimpleTaskCallback callback = new FileListDataCallback(this);

  public void setListener(FileListDataListener listener) {
    this.listener = listener;
  }

  /**
   * forceReload is passed straight to dispatchAllFriendList.
   */
  public void loadData(boolean forceReload) {
    GlobalManager.getInstance().getAlbumManager().dispatchAllFriendList(callback, forceReload);
  }
}
