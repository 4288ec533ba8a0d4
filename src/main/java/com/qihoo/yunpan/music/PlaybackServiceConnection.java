/*
 * Binds the activity to the playback service. On connect it stores both the weak service reference
 * and the binder interface. If the notification action opened the activity, the album is shown as
 * the title; otherwise the intent goes to handleIntent. It then refreshes the track and play
 * state, schedules a refresh with delay 1, and updates the mode views. Disconnecting clears only
 * playbackService.
 */
package com.qihoo.yunpan.music;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class PlaybackServiceConnection implements ServiceConnection {
  final MusicPlayActivity activity;

  PlaybackServiceConnection(MusicPlayActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onServiceConnected(ComponentName classname, IBinder obj) {
    // This cast works only for an in-process bind, where obj is the MediaPlaybackBinder itself.
    activity.serviceRef = ((MediaPlaybackBinder) obj).getService();
    activity.playbackService = MediaPlaybackServiceStub.asInterface(obj);
    // set the text on current playing track
    if ("com.qihoo.yunpan.musicplayer.service.MediaPlaybackService.ACTION_NOTIFICATION"
        .equals(activity.getIntent().getAction())) {
      try {
        activity.titleView.setText(activity.playbackService.getAlbum());
      } catch (RemoteException e) {
        e.printStackTrace();
      }
    } else {
      activity.handleIntent();
    }
    activity.refreshTrackInfo();
    activity.refreshPlayState();
    activity.scheduleRefresh(1L);
    try {
      activity.updateModeViews(activity.playbackService.getQueueSize(),
          activity.playbackService.getRepeatState(), false);
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onServiceDisconnected(ComponentName classname) {
    activity.playbackService = null;
  }
}
