/*
 * Plays one video URI full screen in a VideoView and drives it from on-screen buttons. Once
 * prepared, it resumes from the position stored for the video key, shows the duration and starts a
 * once-a-second tick that updates the clock. A chosen subtitle is queued for download; the tick
 * watches its cache file and, when the length equals the node's size, adds it as a timed-text
 * track whose cues fill a text view. Pausing stores the position, and completion stores 0 and
 * closes.
 */
package com.qihoo.vplayer;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.Logger;
import com.qihoo.yunpannew.R;

import java.io.File;
import java.io.IOException;

/**
 * Full-screen video player on the platform's media player; it starts where the same video was
 * left (PlayerDB). The subtitle button picks a .srt of the video's cloud folder
 * (SelectSubtitleFileActivity), which is downloaded and shown as the player's timed text.
 */
public class PlayerActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnTimedTextListener, Runnable {

    /**
     * Each rewind or forward press moves 15 seconds.
     */
    private static final int SEEK_STEP_MS = 15000;
    private static final int REQUEST_SUBTITLE = 1;

    /**
     * Made on the thread running onCreate, so run always updates views on that thread.
     */
    private final Handler handler = new Handler();
    private VideoView videoView;
    private View loadingView;
    private View controlPanel;
    private TextView currentTime;
    private TextView totalTime;
    /**
     * Key for the stored position: the intent extra when present, otherwise the URI string.
     */
    private String videoKey;
    private TextView subtitleView;
    /**
     * Set in onPrepared; timed text can only be added after that.
     */
    private MediaPlayer mediaPlayer;
    /** The subtitle picked, until its download is whole and the player has it. */
    private FileNode subtitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vplayer);

        Uri uri = getIntent().getData();
        videoKey = getIntent().getStringExtra(Globals.EXTRA_VIDEO_KEY);
        // An empty or missing extra falls back to the URI.
        if (TextUtils.isEmpty(videoKey) && uri != null) {
            videoKey = uri.toString();
        }
        TextView title = (TextView) findViewById(R.id.videoTitle);
        if (videoKey != null) {
            // The title is the key's last path segment, so a key ending in /movies/a.mp4 shows
            // a.mp4.
            title.setText(Uri.parse(videoKey).getLastPathSegment());
        }
        loadingView = findViewById(R.id.player_loading);
        controlPanel = findViewById(R.id.controlPanel);
        currentTime = (TextView) findViewById(R.id.currenttime);
        totalTime = (TextView) findViewById(R.id.totaltime);
        findViewById(R.id.img_vp_finish).setOnClickListener(this);
        findViewById(R.id.img_vp_play).setOnClickListener(this);
        findViewById(R.id.img_vp_backward).setOnClickListener(this);
        findViewById(R.id.img_vp_forward).setOnClickListener(this);
        findViewById(R.id.btnSubtitle).setOnClickListener(this);
        subtitleView = (TextView) findViewById(R.id.show_subtitle);

        // Created in code and added to fill the container, whose click shows or hides the
        // controls.
        videoView = new VideoView(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.framecontainer);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        // The listeners are set before this check; without a URI the activity closes without
        // playing.
        if (uri == null) {
            finish();
            return;
        }
        videoView.setVideoURI(uri);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        mediaPlayer = mp;
        mp.setOnTimedTextListener(this);
        int played = PlayerDB.GetPlayedTime(this, videoKey);
        // A stored position at or past the end is ignored, so a finished video starts from the
        // beginning.
        if (played > 0 && played < mp.getDuration()) {
            videoView.seekTo(played);
        }
        // Duration is in milliseconds and formatElapsedTime takes seconds: 754000 ms shows 12:34.
        totalTime.setText(DateUtils.formatElapsedTime(mp.getDuration() / 1000));
        videoView.start();
        // Starts the tick in run.
        handler.post(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reset so the next opening starts at the beginning.
        PlayerDB.SavePlayedTime(this, videoKey, 0);
        handler.removeCallbacks(this);
        videoView.stopPlayback();
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        android.widget.Toast.makeText(this, R.string.vp_can_not_play, android.widget.Toast.LENGTH_LONG).show();
        finish();
        // Returning true marks the error as handled, so the completion listener is not called as
        // well.
        return true;
    }

    @Override
    public void onTimedText(MediaPlayer mp, TimedText text) {
        // A null cue clears the line.
        subtitleView.setText(text == null ? "" : text.getText());
    }

    @Override
    public void run() {
        currentTime.setText(DateUtils.formatElapsedTime(videoView.getCurrentPosition() / 1000));
        // Polls the download cache on each tick while a subtitle is pending.
        File file = subtitle == null ? null : DownloadManager.cacheFileFor(subtitle);
        // A matching length counts as complete; the field is cleared first so the track is added
        // only once.
        if (file != null && file.length() == subtitle.countSize) {
            subtitle = null;
            showSubtitle(file);
        }
        handler.postDelayed(this, 1000);
    }

    /** Hands the SubRip file to the player as a timed-text track and selects it. */
    private void showSubtitle(File file) {
        try {
            mediaPlayer.addTimedTextSource(file.getPath(), MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP);
            MediaPlayer.TrackInfo[] tracks = mediaPlayer.getTrackInfo();
            // Searches from the end, so the most recently added timed-text track is selected.
            for (int i = tracks.length - 1; i >= 0; i--) {
                if (tracks[i].getTrackType() == MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) {
                    mediaPlayer.selectTrack(i);
                    break;
                }
            }
        } catch (IOException e) {
            // A subtitle that cannot be added is logged and playback goes on.
            Logger.logWithThread("player", "subtitle=" + file, e, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUBTITLE && resultCode == RESULT_OK && data != null) {
            // The picked file comes back in the "node" extra; its download is queued without a
            // listener, and run notices when the file is complete.
            subtitle = (FileNode) data.getSerializableExtra("node");
            GlobalManager.getInstance().getDownloadManager().addNodeJob(subtitle, null);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_vp_finish) {
            finish();
        } else if (id == R.id.img_vp_play) {
            if (videoView.isPlaying()) {
                videoView.pause();
            } else {
                videoView.start();
            }
        } else if (id == R.id.img_vp_backward) {
            videoView.seekTo(Math.max(0, videoView.getCurrentPosition() - SEEK_STEP_MS));
        } else if (id == R.id.img_vp_forward) {
            // Clamped to the duration.
            videoView.seekTo(Math.min(videoView.getDuration(), videoView.getCurrentPosition() + SEEK_STEP_MS));
        } else if (id == R.id.btnSubtitle) {
            SelectSubtitleFileActivity.startActivityForResult(this, REQUEST_SUBTITLE, Globals.mCurrentPlayerNode);
        } else {
            // Any other clicked view, which is the video container, shows or hides the controls.
            controlPanel.setVisibility(controlPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the tick; only onPrepared starts it again.
        handler.removeCallbacks(this);
        // A position of 0 is not stored, so an earlier saved position is kept.
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            PlayerDB.SavePlayedTime(this, videoKey, videoView.getCurrentPosition());
            videoView.pause();
        }
    }
}
