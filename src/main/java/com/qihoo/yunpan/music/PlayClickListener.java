/*
 * Click handler that passes every click to the activity's onPlayClick, ignoring which view was
 * clicked.
 */
package com.qihoo.yunpan.music;

import android.view.View;

class PlayClickListener implements View.OnClickListener {
  final MusicPlayActivity activity;

  PlayClickListener(MusicPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onPlayClick();
  }
}
