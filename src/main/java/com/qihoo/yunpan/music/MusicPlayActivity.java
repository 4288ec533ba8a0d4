package com.qihoo.yunpan.music;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.fragment.dialogs.DownloadDialogFragment;
import com.qihoo.yunpan.phone.fragment.dialogs.ShareFileAction;
import com.qihoo.yunpannew.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The music player screen: plays the list it is started with (cloud nodes in "nodeList" or local
 * paths in "pathList", from "curPos") through MediaPlaybackService.
 */
public class MusicPlayActivity extends ActivityBase implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {

    public static final String ACTION_NO_SHARE_DOWNLOAD = "com.qihoo.yunpan.music.MusicPlayActivity.ACTION_NO_SHARE_DOWNLOAD";

    private static final int MSG_REFRESH = 1;

    MediaPlaybackServiceStub playbackService;
    WeakReference<MediaPlaybackService> serviceRef;
    TextView titleView;

    private final PlaybackServiceConnection connection = new PlaybackServiceConnection(this);
    private final Handler refreshHandler = new RefreshHandler(this);
    private View playButton;
    private View pauseButton;
    private View prevButton;
    private View nextButton;
    private ImageView modeButton;
    private SeekBar seekBar;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView bufferingView;
    private boolean seeking;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.music_play_activity);
        titleView = (TextView) findViewById(R.id.tv_play_song);
        playButton = findViewById(R.id.ib_playback);
        playButton.setOnClickListener(new PlayClickListener(this));
        pauseButton = findViewById(R.id.pausebtn);
        pauseButton.setOnClickListener(new PauseClickListener(this));
        prevButton = findViewById(R.id.prevbtn);
        prevButton.setOnClickListener(this);
        nextButton = findViewById(R.id.nextbtn);
        nextButton.setOnClickListener(this);
        modeButton = (ImageView) findViewById(R.id.music_function);
        modeButton.setOnClickListener(this);
        seekBar = (SeekBar) findViewById(R.id.progressSeekBar);
        // The bar runs in thousandths of the duration: 90000 ms into a 180000 ms track shows 500.
        seekBar.setMax(1000);
        seekBar.setOnSeekBarChangeListener(this);
        currentTimeView = (TextView) findViewById(R.id.currTimeTextView);
        totalTimeView = (TextView) findViewById(R.id.totalTimeTextView);
        bufferingView = (TextView) findViewById(R.id.tv_buffering);
        View share = findViewById(R.id.music_share);
        View download = findViewById(R.id.music_download);
        if (ACTION_NO_SHARE_DOWNLOAD.equals(getIntent().getAction())) {
            share.setVisibility(View.GONE);
            download.setVisibility(View.GONE);
        } else {
            share.setOnClickListener(this);
            download.setOnClickListener(this);
        }
        Intent service = new Intent(this, MediaPlaybackService.class);
        // Started as well as bound, so the service can keep playing after this screen unbinds.
        startService(service);
        bindService(service, connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        refreshHandler.removeMessages(MSG_REFRESH);
        // On unbinding, the service stops itself unless it is playing or paused for a transient
        // focus loss.
        unbindService(connection);
        super.onDestroy();
    }

    /** Hands the list of the starting intent to the service. */
    @SuppressWarnings("unchecked")
    void handleIntent() {
        MediaPlaybackService service = serviceRef.get();
        if (service == null) {
            return;
        }
        Intent intent = getIntent();
        int pos = intent.getIntExtra("curPos", 0);
        ArrayList<MusicTrack> tracks = new ArrayList<MusicTrack>();
        ArrayList<FileNode> nodes = (ArrayList<FileNode>) intent.getSerializableExtra("nodeList");
        ArrayList<String> paths = intent.getStringArrayListExtra("pathList");
        // nodeList wins when both lists are given. An empty result leaves the service's list
        // unchanged.
        if (nodes != null) {
            for (FileNode node : nodes) {
                MusicTrack track = new MusicTrack();
                track.fileInfo = node;
                tracks.add(track);
            }
        } else if (paths != null) {
            for (String path : paths) {
                MusicTrack track = new MusicTrack();
                track.path = path;
                tracks.add(track);
            }
        }
        if (!tracks.isEmpty()) {
            service.setPlaylist(tracks, pos);
        }
    }

    /** Plays the given node again from the start, if it is in the list. */
    void playTrack(FileNode node) {
        if (playbackService == null) {
            return;
        }
        try {
            MediaPlaybackService service = serviceRef.get();
            MusicTrack current = service == null ? null : service.currentTrack();
            // Tracks are matched by nid, and only the current track is restarted.
            if (current != null && current.fileInfo != null && current.fileInfo.nid.equals(node.nid)) {
                playbackService.play();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        refreshTrackInfo();
    }

    void onPlayClick() {
        if (playbackService == null) {
            return;
        }
        try {
            MediaPlaybackService service = serviceRef.get();
            // With a source already set, playback resumes where it is instead of reopening the
            // track or asking for its url again.
            if (service != null && service.player.isDataSourceSet()) {
                service.startPlayback();
            } else {
                playbackService.play();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        refreshPlayState();
        // Starts the refresh loop; each refreshProgress schedules the next one 500 ms later.
        scheduleRefresh(1L);
    }

    void onPauseClick() {
        MediaPlaybackService service = serviceRef == null ? null : serviceRef.get();
        if (service != null) {
            service.pause();
            // Clearing the flag lets onUnbind stop the service after a pause the user chose.
            service.pausedByTransientLossOfFocus = false;
        }
        refreshPlayState();
    }

    @Override
    public void onClick(View v) {
        if (playbackService == null) {
            return;
        }
        try {
            int id = v.getId();
            if (id == R.id.prevbtn) {
                playbackService.previous();
            } else if (id == R.id.nextbtn) {
                playbackService.next();
            } else if (id == R.id.music_function) {
                // Cycles the mode 0, 1, 2, then back to 0.
                updateModeViews(playbackService.getQueueSize(), (playbackService.getRepeatState() + 1) % 3, true);
            } else {
                MusicTrack track = serviceRef.get() == null ? null : serviceRef.get().currentTrack();
                // Share and download apply only to cloud tracks.
                if (track == null || track.fileInfo == null) {
                    return;
                }
                List<FileNode> nodes = new ArrayList<FileNode>();
                nodes.add(track.fileInfo);
                if (id == R.id.music_share) {
                    new ShareFileAction(this, nodes, new AddToPlaylistCallback(this, track)).start();
                } else if (id == R.id.music_download) {
                    new DownloadDialogFragment(this, nodes, new AddTrackCallback(this, track), 0).start();
                }
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        refreshTrackInfo();
        refreshPlayState();
    }

    void refreshTrackInfo() {
        if (playbackService == null) {
            return;
        }
        try {
            titleView.setText(playbackService.getTrackName());
            long duration = playbackService.duration();
            totalTimeView.setText(formatTime(duration));
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    void refreshPlayState() {
        boolean playing = false;
        MediaPlaybackService service = serviceRef == null ? null : serviceRef.get();
        if (service != null) {
            playing = service.isPlaying();
            bufferingView.setVisibility(service.preparing ? View.VISIBLE : View.GONE);
        }
        playButton.setVisibility(playing ? View.GONE : View.VISIBLE);
        pauseButton.setVisibility(playing ? View.VISIBLE : View.GONE);
    }

    void scheduleRefresh(long delay) {
        // Only one refresh is ever pending, however often this is called.
        refreshHandler.removeMessages(MSG_REFRESH);
        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, delay);
    }

    /** Shows the repeat mode and, when the user changed it, passes it to the service. */
    void updateModeViews(int queueSize, int repeatMode, boolean changed) {
        // Previous and next are disabled with 0 or 1 tracks.
        boolean several = queueSize > 1;
        prevButton.setEnabled(several);
        nextButton.setEnabled(several);
        modeButton.setImageResource(repeatMode == 1 ? R.drawable.music_repeat_one
                : repeatMode == 2 ? R.drawable.music_repeat_random : R.drawable.music_repeat_list);
        if (changed) {
            try {
                playbackService.setMode(repeatMode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /** Updates the time and the bar; runs again while the screen is shown. */
    private void refreshProgress() {
        if (playbackService == null) {
            return;
        }
        try {
            long duration = playbackService.duration();
            long pos = playbackService.getPositionMs();
            // While the user drags the bar, the bar and time are left as the user set them.
            if (!seeking) {
                currentTimeView.setText(formatTime(pos));
                // Multiplying before dividing keeps precision; long arithmetic avoids overflow for
                // long tracks.
                seekBar.setProgress(duration > 0 ? (int) (1000 * pos / duration) : 0);
            }
            totalTimeView.setText(formatTime(duration));
            titleView.setText(playbackService.getTrackName());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        refreshPlayState();
        scheduleRefresh(500L);
    }

    private String formatTime(long ms) {
        long secs = ms / 1000;
        // From one hour (3600 s) the long format, with hours, is used.
        int fmt = secs < 3600 ? R.string.music_duration_format_short : R.string.music_duration_format_long;
        // The arguments of the stock player's format strings: hours, minutes, minutes of the hour,
        // seconds, seconds of the minute.
        return getString(fmt, secs / 3600, secs / 60, secs / 60 % 60, secs, secs % 60);
    }

    @Override
    public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar bar) {
        seeking = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar bar) {
        seeking = false;
        if (playbackService == null) {
            return;
        }
        try {
            // Converts the bar back to ms: progress 250 of a 180000 ms track seeks to 45000.
            playbackService.seek(playbackService.duration() * bar.getProgress() / 1000);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    static class RefreshHandler extends Handler {
        final WeakReference<MusicPlayActivity> activity;

        RefreshHandler(MusicPlayActivity activity) {
            this.activity = new WeakReference<MusicPlayActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MusicPlayActivity a = activity.get();
            // No refresh runs once the screen is finishing, so the 500 ms loop ends with it.
            if (a != null && !a.isFinishing()) {
                a.refreshProgress();
            }
        }
    }
}
