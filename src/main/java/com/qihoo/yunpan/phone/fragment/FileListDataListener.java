/*
 * Receives the outcome of FileListDataLoader.loadData: the album list on success, or the failure
 * payload.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.album.model.AlbumBase;

import java.util.ArrayList;

public interface FileListDataListener {
  public void onLoaded(ArrayList<AlbumBase> albums);
  public void onFailed(Object obj);
}
