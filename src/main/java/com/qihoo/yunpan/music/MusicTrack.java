/*
 * Holds a track as a path or a file node. The display name comes from the path's file name when
 * the path is non-empty, otherwise from the node's name, without its extension; failing both, it
 * is empty.
 */
package com.qihoo.yunpan.music;

import android.text.TextUtils;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.util.FileUtils;

public class MusicTrack {
  public FileNode fileInfo;
  public String path;

  public String getDisplayName() {
    String result = "";
    if (!TextUtils.isEmpty(path)) {
      result = FileUtils.removeExtension(FileUtils.getFileName(path));
    } else if (fileInfo != null) {
      result = FileUtils.removeExtension(fileInfo.name);
    }
    return result;
  }
}
