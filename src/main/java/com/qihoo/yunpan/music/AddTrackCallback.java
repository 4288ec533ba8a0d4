/*
 * When a node-list operation succeeds, asks the activity to play the file node of the track given
 * at construction. The returned list itself is not used.
 */
package com.qihoo.yunpan.music;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.fragment.dialogs.EmptyNodeListCallback;

import java.util.List;

class AddTrackCallback extends EmptyNodeListCallback {
  final MusicPlayActivity activity;
  final MusicTrack track;

  AddTrackCallback(MusicPlayActivity activity, MusicTrack track) {
    this.activity = activity;
    this.track = track;
  }

  @Override
  public void onSuccess(List<FileNode> result) {
    activity.playTrack(track.fileInfo);
  }
}
