package com.qihoo.vplayer;

import android.app.Activity;
import android.media.MediaPlayer;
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

import com.qihoo.yunpannew.R;

/**
 * Full-screen video player on the platform's media player; it starts where the same video was
 * left (PlayerDB).
 */
public class PlayerActivity extends Activity implements View.OnClickListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, Runnable {

    private static final int SEEK_STEP_MS = 15000;

    private final Handler handler = new Handler();
    private VideoView videoView;
    private View loadingView;
    private View controlPanel;
    private TextView currentTime;
    private TextView totalTime;
    private String videoKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.vplayer);

        Uri uri = getIntent().getData();
        videoKey = getIntent().getStringExtra(Globals.EXTRA_VIDEO_KEY);
        if (TextUtils.isEmpty(videoKey) && uri != null) {
            videoKey = uri.toString();
        }
        TextView title = (TextView) findViewById(R.id.videoTitle);
        if (videoKey != null) {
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
        findViewById(R.id.btnSubtitle).setVisibility(View.GONE);

        videoView = new VideoView(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.framecontainer);
        container.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        container.setOnClickListener(this);
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        if (uri == null) {
            finish();
            return;
        }
        videoView.setVideoURI(uri);
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        loadingView.setVisibility(View.GONE);
        int played = PlayerDB.GetPlayedTime(this, videoKey);
        if (played > 0 && played < mp.getDuration()) {
            videoView.seekTo(played);
        }
        totalTime.setText(DateUtils.formatElapsedTime(mp.getDuration() / 1000));
        videoView.start();
        handler.post(this);
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        PlayerDB.SavePlayedTime(this, videoKey, 0);
        finish();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        android.widget.Toast.makeText(this, R.string.vp_can_not_play, android.widget.Toast.LENGTH_LONG).show();
        finish();
        return true;
    }

    @Override
    public void run() {
        currentTime.setText(DateUtils.formatElapsedTime(videoView.getCurrentPosition() / 1000));
        handler.postDelayed(this, 1000);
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
            videoView.seekTo(Math.min(videoView.getDuration(), videoView.getCurrentPosition() + SEEK_STEP_MS));
        } else {
            controlPanel.setVisibility(controlPanel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(this);
        if (videoView != null && videoView.getCurrentPosition() > 0) {
            PlayerDB.SavePlayedTime(this, videoKey, videoView.getCurrentPosition());
            videoView.pause();
        }
    }
}
