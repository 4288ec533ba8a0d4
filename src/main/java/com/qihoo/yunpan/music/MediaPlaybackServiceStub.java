package com.qihoo.yunpan.music;

import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;

/**
 * The playback service's interface as its clients see it. The service runs in the app's process,
 * so the binder a client gets is the service's own MediaPlaybackBinder.
 */
public abstract class MediaPlaybackServiceStub extends Binder {

    /**
     * Only a binder that is itself a stub is returned. Any other binder, and null, gives null, so
     * callers must check the result.
     */
    public static MediaPlaybackServiceStub asInterface(IBinder obj) {
        return obj instanceof MediaPlaybackServiceStub ? (MediaPlaybackServiceStub) obj : null;
    }

    /**
     * Calls run in the same process, so RemoteException comes only from implementations that
     * choose to throw it.
     */
    public abstract void open(String path) throws RemoteException;

    public abstract void enqueue(long[] list, int action) throws RemoteException;

    public abstract int getQueuePosition() throws RemoteException;

    public abstract void setQueuePosition(int index) throws RemoteException;

    public abstract boolean isPlaying() throws RemoteException;

    public abstract void resetPlayback() throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void play() throws RemoteException;

    public abstract void previous() throws RemoteException;

    public abstract void next() throws RemoteException;

    public abstract String getTrackName() throws RemoteException;

    public abstract String getArtist() throws RemoteException;

    public abstract long duration() throws RemoteException;

    public abstract String getAlbum() throws RemoteException;

    public abstract long getAudioId() throws RemoteException;

    /**
     * Queue ids are positions in the service's track list, not media ids.
     */
    public abstract void setQueue(long[] list, int position) throws RemoteException;

    public abstract long[] getQueue() throws RemoteException;

    public abstract void swapItems(int i, int j) throws RemoteException;

    public abstract String getPath() throws RemoteException;

    public abstract long getPositionMs() throws RemoteException;

    public abstract long getBufferPosition() throws RemoteException;

    public abstract long getCurrentPositionMs() throws RemoteException;

    public abstract long seek(long pos) throws RemoteException;

    public abstract void setShuffle(int shuffleMode) throws RemoteException;

    public abstract int getRepeatState() throws RemoteException;

    /**
     * Both indexes must be inside the queue, or -1 is returned.
     */
    public abstract int moveQueueItem(int index1, int index2) throws RemoteException;

    public abstract int removeFromQueue(long id) throws RemoteException;

    public abstract void setMode(int playMode) throws RemoteException;

    public abstract int getQueueSize() throws RemoteException;

    public abstract int getMediaType() throws RemoteException;

    public abstract int getSessionId() throws RemoteException;

    public abstract int getIndex() throws RemoteException;

    public abstract void refresh() throws RemoteException;
}
