/*
 * Keeps a private track list and playIndex and plays the current track through MultiPlayer. play()
 * stops the old track, then opens a local path at once or asks the safe box or node manager for a
 * cloud url, whose callbacks call back into the service. Player events arrive on playerHandler,
 * and queue saves run through queueHandler into persistQueue. idleHandler is armed for 60 s at
 * creation and after each start command, and cleared on bind. Every state change is broadcast with
 * the playing flag and index. startPlayback puts the service in the foreground with its
 * notification; pause takes it out again. The long[] queue methods treat ids as indexes into the
 * track list.
 */
package com.qihoo.yunpan.music;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.widget.RemoteViews;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.util.ArrayList;
import java.util.Random;

/**
 * Plays a list of tracks, local files or cloud files (whose play url is asked for first), in the
 * background, with a notification, audio focus and pausing for calls.
 */
public class MediaPlaybackService extends Service {

    static final String ACTION_NOTIFICATION = "com.qihoo.yunpan.musicplayer.service.MediaPlaybackService.ACTION_NOTIFICATION";
    static final String PLAYSTATE_CHANGED = "com.qihoo.yunpan.music.playstatechanged";
    static final String META_CHANGED = "com.qihoo.yunpan.music.metachanged";

    /** Repeat modes: 0 plays the list round, 1 repeats the track, 2 shuffles. */
    static final int REPEAT_ALL = 0;
    /**
     * Mode 1 has no constant here: any mode other than 0 and 2 makes next keep the same index
     * unless forced.
     */
    static final int REPEAT_SHUFFLE = 2;

    /**
     * 60 seconds, in ms, before idleHandler gets message 0.
     */
    private static final int IDLE_DELAY = 60000;
    private static final int NOTIFICATION_ID = 3001;

    /**
     * Static flag, true from onCreate until onDestroy, readable without binding.
     */
    public static boolean running;

    MultiPlayer player;
    final Handler playerHandler = new PlaybackServiceHandler(this);
    private final Handler idleHandler = new IdleStopHandler(this);
    private final Handler queueHandler = new ServiceMessageHandler(this);
    private final IBinder binder = new MediaPlaybackBinder(this);
    private final MediaCommandReceiver commandReceiver = new MediaCommandReceiver(this);
    private final AudioManager.OnAudioFocusChangeListener focusListener = new AudioFocusListener(this);
    private PhoneStateListener callListener;
    private AudioManager audioManager;
    private final Random random = new Random();

    /**
     * Not reference counted, so one release drops it however many times it was acquired.
     */
    PowerManager.WakeLock wakeLock;
    int repeatMode = REPEAT_ALL;
    boolean pausedByCall;
    boolean pausedByTransientLossOfFocus;
    boolean serviceInUse;
    boolean preparing;
    /**
     * -1 until the first start command; onUnbind passes it to stopSelf(int).
     */
    int serviceStartId = -1;
    /** Last position seen while playing, in ms; a completion well before the end reopens there. */
    long currentPlayingPos;
    /**
     * Last data source given to the player through open.
     */
    String currentPath;
    /**
     * Can point past the end after the list shrinks; currentTrack checks the range and returns
     * null then.
     */
    int playIndex;

    private final ArrayList<MusicTrack> tracks = new ArrayList<MusicTrack>();
    private boolean playing;

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        player = new MultiPlayer(this);
        player.setHandler(playerHandler);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, getClass().getName());
        wakeLock.setReferenceCounted(false);

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qihoo.yunpan.music.musicservicecommand");
        filter.addAction("com.qihoo.yunpan.music.musicservicecommand.next");
        filter.addAction("com.qihoo.yunpan.music.musicservicecommand.previous");
        filter.addAction("com.qihoo.yunpan.music.musicservicecommand.togglepause");
        filter.addAction("com.qihoo.yunpan.music.musicservicecommand.pause");
        filter.addAction("com.qihoo.yunpan.music.musicservicecommand.stop");
        // The notification buttons send these broadcasts, and onStartCommand feeds its intents to
        // the same receiver.
        registerReceiver(commandReceiver, filter);

        callListener = new PhoneCallStateListener(this);
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Call-state changes go to PhoneCallStateListener; onDestroy stops listening with
        // LISTEN_NONE.
        tm.listen(callListener, PhoneStateListener.LISTEN_CALL_STATE);
        // The idle countdown starts at creation, so even a service that is never bound or sent a
        // command gets the message after 60 s.
        idleHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
    }

    @Override
    public void onDestroy() {
        running = false;
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        tm.listen(callListener, PhoneStateListener.LISTEN_NONE);
        unregisterReceiver(commandReceiver);
        audioManager.abandonAudioFocus(focusListener);
        // Pending player and idle messages are dropped before the player is released, so none run
        // against it afterwards.
        playerHandler.removeCallbacksAndMessages(null);
        idleHandler.removeCallbacksAndMessages(null);
        player.release();
        wakeLock.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding cancels the idle countdown; onUnbind does not arm it again.
        idleHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
        return binder;
    }

    @Override
    public void onRebind(Intent intent) {
        idleHandler.removeCallbacksAndMessages(null);
        serviceInUse = true;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        serviceInUse = false;
        saveQueue(true);
        // Stops only when nothing plays and playback isn't waiting to get audio focus back;
        // stopSelf(serviceStartId) does nothing if a newer start command has arrived.
        if (!isPlaying() && !pausedByTransientLossOfFocus) {
            stopSelf(serviceStartId);
        }
        // Returning true makes the system call onRebind on the next bind.
        return true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        serviceStartId = startId;
        idleHandler.removeCallbacksAndMessages(null);
        // START_STICKY restarts can bring a null intent, which is skipped here.
        if (intent != null) {
            commandReceiver.onReceive(this, intent);
        }
        idleHandler.sendEmptyMessageDelayed(0, IDLE_DELAY);
        return START_STICKY;
    }

    /** The activity hands over the list to play and where to start. */
    void setPlaylist(ArrayList<MusicTrack> list, int index) {
        tracks.clear();
        tracks.addAll(list);
        // An out-of-range index falls back to the first track: index 5 with 3 tracks plays track
        // 0. An empty list leaves currentTrack null, so play returns at once.
        playIndex = index < 0 || index >= tracks.size() ? 0 : index;
        currentPlayingPos = 0;
        play();
    }

    MusicTrack currentTrack() {
        return playIndex >= 0 && playIndex < tracks.size() ? tracks.get(playIndex) : null;
    }

    public void open(String path) {
        currentPath = path;
        // preparing blocks seek and makes getPositionMs report currentPlayingPos; onPlayUrlFailed
        // and onPlayerError clear it.
        preparing = true;
        player.setDataSource(path);
        notifyChange(META_CHANGED);
    }

    /** Plays the current track: a local file at once, a cloud file once its url is known. */
    public void play() {
        MusicTrack track = currentTrack();
        if (track == null) {
            return;
        }
        // The old track is stopped first, and META_CHANGED goes out before any data source is set,
        // so listeners see the new index even while a cloud url is still being fetched.
        stop();
        preparing = true;
        notifyChange(META_CHANGED);
        if (track.path != null) {
            open(track.path);
            return;
        }
        FileNode node = track.fileInfo;
        GlobalManager manager = GlobalManager.getInstance();
        // Safe box nodes and other cloud nodes get their url from different managers, each with
        // its own callback object.
        if (node.isSafeBoxNode()) {
            manager.getSafeBoxManager().getAudioUrl(new PlayUrlCallback(this), node);
        } else {
            manager.getNodeManager().requestAudioUrl(node, new PlayUrlFailureCallback(this));
        }
    }

    void startPlayback() {
        // Does nothing until open has set a data source.
        if (!player.isDataSourceSet()) {
            return;
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        player.start();
        playing = true;
        // Message 5 is dropped and 6 sent; message 7 is removed before it is sent, so only one
        // position poll runs.
        playerHandler.removeMessages(5);
        playerHandler.sendEmptyMessage(6);
        playerHandler.removeMessages(7);
        playerHandler.sendEmptyMessage(7);
        startForeground(NOTIFICATION_ID, buildNotification());
        notifyChange(PLAYSTATE_CHANGED);
    }

    public void pause() {
        if (isPlaying()) {
            player.pause();
            // The position is kept at pause so a later saveQueue stores it.
            currentPlayingPos = player.getCurrentPosition();
        }
        playing = false;
        playerHandler.removeMessages(7);
        // false keeps the notification showing while the service leaves the foreground.
        stopForeground(false);
        notifyChange(PLAYSTATE_CHANGED);
        saveQueue(false);
    }

    public void stop() {
        if (player.isDataSourceSet()) {
            player.stop();
        }
        playing = false;
        playerHandler.removeMessages(7);
        notifyChange(PLAYSTATE_CHANGED);
    }

    public boolean isPlaying() {
        // All three must hold: the service's own flag, a data source, and the player reporting
        // that it plays.
        return playing && player.isDataSourceSet() && player.isPlaying();
    }

    public void resetPlayback() {
        stop();
        currentPlayingPos = 0;
        playIndex = 0;
    }

    /** Goes on to the next track; a forced skip ignores the single-track repeat. */
    public void next(boolean force) {
        if (tracks.isEmpty()) {
            return;
        }
        if (repeatMode == REPEAT_SHUFFLE) {
            playIndex = random.nextInt(tracks.size());
        } else if (force || repeatMode == REPEAT_ALL) {
            // Example: 3 tracks at index 2 go to 0. In single-track repeat without force the index
            // stays, so the same track starts again.
            playIndex = (playIndex + 1) % tracks.size();
        }
        currentPlayingPos = 0;
        play();
    }

    public void previous() {
        if (tracks.isEmpty()) {
            return;
        }
        // Adding the size before % keeps the index non-negative: index 0 of 3 goes to 2. previous
        // ignores repeatMode.
        playIndex = (playIndex - 1 + tracks.size()) % tracks.size();
        currentPlayingPos = 0;
        play();
    }

    /** Polls the position while playing (message 7), so an early completion can resume there. */
    void queryNextPlaylistTrack() {
        if (isPlaying()) {
            currentPlayingPos = player.getCurrentPosition();
            // Reschedules itself every second while playing and stops once playback stops;
            // startPlayback starts it again.
            playerHandler.sendEmptyMessageDelayed(7, 1000);
        }
    }

    void onPlayUrlFailed() {
        preparing = false;
        notifyChange(PLAYSTATE_CHANGED);
    }

    void onPlayerError() {
        preparing = false;
        playing = false;
        notifyChange(PLAYSTATE_CHANGED);
    }

    void saveQueue(boolean full) {
        // The full flag travels as the message object; persistQueue does the actual writing.
        queueHandler.obtainMessage(1, Boolean.valueOf(full)).sendToTarget();
    }

    /** Keeps the track index and position, and with full also the track count they belong to. */
    void persistQueue(boolean full) {
        SharedPreferences.Editor ed = getSharedPreferences("Music", MODE_PRIVATE).edit();
        ed.putInt("curpos", playIndex);
        ed.putLong("seekpos", currentPlayingPos);
        ed.putInt("repeatmode", repeatMode);
        if (full) {
            // queuesize is written only on a full save; reloadQueue compares it with the current
            // list size.
            ed.putInt("queuesize", tracks.size());
        }
        ed.commit();
    }

    void reloadQueue() {
        SharedPreferences prefs = getSharedPreferences("Music", MODE_PRIVATE);
        repeatMode = prefs.getInt("repeatmode", REPEAT_ALL);
        // A saved queue of another length is taken as a different list, so only repeatMode is
        // restored. Example: queuesize 4 with 4 tracks and curpos 6 gives playIndex 0.
        if (prefs.getInt("queuesize", 0) == tracks.size()) {
            int pos = prefs.getInt("curpos", 0);
            playIndex = pos < tracks.size() ? pos : 0;
            currentPlayingPos = prefs.getLong("seekpos", 0);
        }
    }

    private Notification buildNotification() {
        RemoteViews views = new RemoteViews(getPackageName(), R.layout.music_notification);
        views.setTextViewText(R.id.music_name, getTrackName());
        views.setImageViewResource(R.id.btn_toggle_pause, isPlaying() ? R.drawable.music_btn_noti_pause : R.drawable.music_btn_noti_play);
        views.setOnClickPendingIntent(R.id.btn_toggle_pause, PendingIntent.getBroadcast(this, 1,
                new Intent("com.qihoo.yunpan.music.musicservicecommand.togglepause"), 0));
        views.setOnClickPendingIntent(R.id.btn_close, PendingIntent.getBroadcast(this, 2,
                new Intent("com.qihoo.yunpan.music.musicservicecommand.stop"), 0));
        Intent intent = new Intent(this, MusicPlayActivity.class);
        intent.setAction(ACTION_NOTIFICATION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, 0);
        Notification n = new NotificationCompat.Builder(this).setSmallIcon(R.drawable.ic_stat_notification)
                .setContent(views).setContentIntent(pi).setOngoing(true).getNotification();
        return n;
    }

    private void notifyChange(String what) {
        Intent i = new Intent(what);
        i.putExtra("playing", isPlaying());
        i.putExtra("index", playIndex);
        sendBroadcast(i);
    }

    public void enqueue(long[] list, int action) {
        ArrayList<MusicTrack> added = new ArrayList<MusicTrack>();
        for (long id : list) {
            // ids are indexes into the current list; their tracks are appended again, so the list
            // then holds them twice, and out-of-range ids are skipped.
            if (id >= 0 && id < tracks.size()) {
                added.add(tracks.get((int) id));
            }
        }
        tracks.addAll(added);
    }

    public int getQueuePosition() {
        return playIndex;
    }

    public void setQueuePosition(int index) {
        if (index >= 0 && index < tracks.size()) {
            playIndex = index;
            currentPlayingPos = 0;
            play();
        }
    }

    public String getTrackName() {
        MusicTrack track = currentTrack();
        return track == null ? null : track.getDisplayName();
    }

    public String getArtist() {
        return null;
    }

    public String getAlbum() {
        return getTrackName();
    }

    public long duration() {
        return player.isDataSourceSet() ? player.getDuration() : 0;
    }

    public long getAudioId() {
        return playIndex;
    }

    /** The queue is kept as indexes into the track list. */
    public void setQueue(long[] list, int position) {
        ArrayList<MusicTrack> reordered = new ArrayList<MusicTrack>();
        for (long id : list) {
            // The new list keeps valid indexes in the given order and drops the rest; an index may
            // appear twice. If position is out of range, setQueuePosition does nothing and
            // playIndex keeps its old value.
            if (id >= 0 && id < tracks.size()) {
                reordered.add(tracks.get((int) id));
            }
        }
        tracks.clear();
        tracks.addAll(reordered);
        setQueuePosition(position);
    }

    public long[] getQueue() {
        long[] ids = new long[tracks.size()];
        for (int i = 0; i < ids.length; i++) {
            // The ids are 0 to size-1, the same indexes setQueue and enqueue expect.
            ids[i] = i;
        }
        return ids;
    }

    public void swapItems(int i, int j) {
        moveQueueItem(i, j);
    }

    public String getPath() {
        return currentPath;
    }

    public long getPositionMs() {
        // While preparing, or with no data source, the last recorded position is reported instead
        // of asking the player.
        return player.isDataSourceSet() && !preparing ? player.getCurrentPosition() : currentPlayingPos;
    }

    public long getBufferPosition() {
        return currentPlayingPos;
    }

    public long getCurrentPositionMs() {
        return getPositionMs();
    }

    public long seek(long pos) {
        if (!player.isDataSourceSet() || preparing) {
            return -1;
        }
        long duration = player.getDuration();
        // Example: duration 200000 and pos 250000 give 200000; a negative pos gives 0. A duration
        // of 0 or less leaves large values unchanged.
        if (pos < 0) {
            pos = 0;
        } else if (duration > 0 && pos > duration) {
            pos = duration;
        }
        currentPlayingPos = pos;
        return player.seekTo(pos);
    }

    public void setShuffle(int shuffleMode) {
        repeatMode = shuffleMode;
    }

    public int getRepeatState() {
        return repeatMode;
    }

    public int moveQueueItem(int from, int to) {
        if (from < 0 || from >= tracks.size() || to < 0 || to >= tracks.size()) {
            return -1;
        }
        MusicTrack current = currentTrack();
        // Example: [A,B,C] playing B at 1; moving 0 to 2 gives [B,C,A] and playIndex 0, so B stays
        // current.
        tracks.add(to, tracks.remove(from));
        playIndex = tracks.indexOf(current);
        return to;
    }

    public int removeFromQueue(long id) {
        if (id < 0 || id >= tracks.size()) {
            return 0;
        }
        boolean wasCurrent = id == playIndex;
        tracks.remove((int) id);
        // Removing a track before the current one shifts the index down so the same track stays
        // current: index 3, remove 1, index 2.
        if (id < playIndex) {
            playIndex--;
        }
        if (wasCurrent) {
            stop();
            if (!tracks.isEmpty()) {
                // The track that moved into the removed slot plays; removing the last one wraps to
                // 0. Example: 3 tracks at 2, remove 2, 2 % 2 = 0.
                playIndex = playIndex % tracks.size();
                play();
            }
        }
        return 1;
    }

    public void setMode(int playMode) {
        repeatMode = playMode;
        // Unlike setShuffle, this also saves the mode.
        saveQueue(false);
    }

    public int getQueueSize() {
        return tracks.size();
    }

    public int getMediaType() {
        MusicTrack track = currentTrack();
        // 1 for a cloud track (no local path), 0 for a local track or when there is no track.
        return track != null && track.path == null ? 1 : 0;
    }

    public int getSessionId() {
        return player.getAudioSessionId();
    }

    public void refresh() {
        notifyChange(META_CHANGED);
    }
}
