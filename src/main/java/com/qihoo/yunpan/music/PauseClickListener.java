/*
 * Click handler that passes every click to the activity's onPauseClick, ignoring which view was
 * clicked.
 */
package com.qihoo.yunpan.music;

import android.view.View;

class PauseClickListener implements View.OnClickListener {
  final MusicPlayActivity activity;

  PauseClickListener(MusicPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.onPauseClick();
  }
}
