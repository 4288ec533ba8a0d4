package com.qihoo.yunpan.music;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.qihoo.yunpan.core.util.Logger;

/**
 * Pauses playback during phone calls and resumes it once the call ends.
 */
public class PhoneCallStateListener extends PhoneStateListener {
  final MediaPlaybackService service;

  public PhoneCallStateListener(MediaPlaybackService service) {
    this.service = service;
  }

  /*
   * keep track of whether playback is paused due to an incoming call, so we can
   * automatically resume play back after the call finishes.
   */
  @Override
  public void onCallStateChanged(int state, String incomingNumber) {
    Logger.debug("MediaPlaybackService", "onCallStateChanged: " + state + " isPlaying: "
        + service.isPlaying());
    // Resume only after a call that caused the pause. If the player is null or already playing,
    // pausedByCall stays set.
    if (service.pausedByCall && state == TelephonyManager.CALL_STATE_IDLE) {
      // resume play back
      if (service.player != null && !service.player.isPlaying()) {
        service.startPlayback();
        service.pausedByCall = false;
      }
    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK
        || state == TelephonyManager.CALL_STATE_RINGING) {
      // Pause only if actually playing, so a track the user paused is not resumed when the call
      // ends.
      if (service.player != null && service.player.isPlaying()) {
        service.pause();
        service.pausedByCall = true;
      }
    }
  }
}
