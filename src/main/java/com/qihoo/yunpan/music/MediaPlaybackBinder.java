/*
 * Binder that lets clients drive the playback service. Apart from getService, every method
 * forwards through a weak reference, so the binder alone does not keep the service reachable.
 * Nearly all calls pass their arguments straight through; next() always asks for a forced skip,
 * and getIndex() reads the service's playIndex field directly. If the service has been collected,
 * get() returns null and any forwarded call throws NullPointerException.
 */
package com.qihoo.yunpan.music;

import java.lang.ref.WeakReference;

public class MediaPlaybackBinder extends MediaPlaybackServiceStub {
  /**
   * Held weakly; the referent is cleared only once nothing else holds the service strongly.
   */
  WeakReference<MediaPlaybackService> serviceRef;

  MediaPlaybackBinder(MediaPlaybackService service) {
    serviceRef = new WeakReference<MediaPlaybackService>(service);
  }

  /**
   * Hands out the reference itself, so an in-process client can reach the service object directly,
   * as the activity's service connection does on bind.
   */
  public WeakReference<MediaPlaybackService> getService() {
    return serviceRef;
  }

  @Override
  public void open(String path) {
    serviceRef.get().open(path);    
  }

  @Override
  public void enqueue(long[] list, int action) {
    serviceRef.get().enqueue(list, action);
  }

  @Override
  public int getQueuePosition() {
    return serviceRef.get().getQueuePosition();
  }

  @Override
  public void setQueuePosition(int index) {
    serviceRef.get().setQueuePosition(index);
  }

  @Override
  public boolean isPlaying() {
    return serviceRef.get().isPlaying();
  }

  @Override
  public void resetPlayback() {
    serviceRef.get().resetPlayback();
  }

  @Override
  public void stop() {
    serviceRef.get().stop();
  }

  @Override
  public void play() {
    serviceRef.get().play();
  }

  @Override
  public void previous() {
    serviceRef.get().previous();
  }

  @Override
  public void next() {
    // Always passes true, the same flag the player handler uses for a forced skip (message 3),
    // unlike the false used when a track completes without repeat.
    serviceRef.get().next(true);
  }

  @Override
  public String getTrackName() {
    return serviceRef.get().getTrackName();
  }

  @Override
  public String getArtist() {
    return serviceRef.get().getArtist();
  }

  @Override
  public long duration() {
    return serviceRef.get().duration();
  }

  @Override
  public String getAlbum() {
    return serviceRef.get().getAlbum();
  }

  @Override
  public long getAudioId() {
    return serviceRef.get().getAudioId();
  }

  @Override
  public void setQueue(long[] list, int position) {
    serviceRef.get().setQueue(list, position);
  }

  @Override
  public long[] getQueue() {
    return serviceRef.get().getQueue();
  }

  @Override
  public void swapItems(int i, int j) {
    serviceRef.get().swapItems(i, j);
  }

  @Override
  public String getPath() {
    return serviceRef.get().getPath();
  }

  @Override
  public long getPositionMs() {
    return serviceRef.get().getPositionMs();
  }

  @Override
  public long getBufferPosition() {
    return serviceRef.get().getBufferPosition();
  }

  @Override
  public long getCurrentPositionMs() {
    return serviceRef.get().getCurrentPositionMs();
  }

  @Override
  public long seek(long pos) {
    return serviceRef.get().seek(pos);
  }

  @Override
  public void setShuffle(int shuffleMode) {
    serviceRef.get().setShuffle(shuffleMode);
  }

  @Override
  public int getRepeatState() {
    return serviceRef.get().getRepeatState();
  }

  @Override
  public int moveQueueItem(int index1, int index2) {
    return serviceRef.get().moveQueueItem(index1, index2);
  }

  @Override
  public int removeFromQueue(long id) {
    return serviceRef.get().removeFromQueue(id);
  }

  @Override
  public void setMode(int play_mode) {
    serviceRef.get().setMode(play_mode);
  }

  @Override
  public int getQueueSize() {
    return serviceRef.get().getQueueSize();
  }

  @Override
  public int getMediaType() {
    return serviceRef.get().getMediaType();
  }

  @Override
  public int getSessionId() {
    return serviceRef.get().getSessionId();
  }

  @Override
  public int getIndex() {
    // Reads the field directly rather than calling a service method, so it returns whatever value
    // the field holds at the moment of the call.
    return serviceRef.get().playIndex;
  }

  @Override
  public void refresh() {
    serviceRef.get().refresh();
  }
}
