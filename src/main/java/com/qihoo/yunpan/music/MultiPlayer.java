/*
 * Wraps one MediaPlayer for the service and tracks whether it has a usable data source.
 * setDataSource resets the player, clears the prepared and completion listeners, starts
 * asynchronous preparation, then attaches all listeners and announces the audio session. Playback
 * begins from PreparedListener, which stores the duration and applies pendingSeekPosition. The
 * error listener may replace the player field with a new instance.
 */
package com.qihoo.yunpan.music;

import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Handler;
import android.os.PowerManager;

import com.qihoo.yunpan.core.util.Logger;

import java.io.IOException;

class MultiPlayer {
	final MediaPlaybackService service;
	MediaPlayer player;
	/**
	 * True after a successful setDataSource; cleared by stop, release, a failed load or a
	 * server-death error.
	 */
	boolean dataSourceSet;
	/**
	 * Receives messages 1 and 2 on a normal completion and message 3 after a server death; it must
	 * be set via setHandler before those callbacks fire.
	 */
	Handler handler;
	MediaPlayer.OnCompletionListener completionListener;
	MediaPlayer.OnPreparedListener preparedListener;
	MediaPlayer.OnErrorListener errorListener;
	/**
	 * Written only in onPrepared, so until a new source is prepared it still holds the previous
	 * track's value.
	 */
	long duration;
	/**
	 * Milliseconds to seek to once prepared; 0 means none. An early completion sets it, and
	 * preparation or an error clears it.
	 */
	long pendingSeekPosition = 0;

	public MultiPlayer(MediaPlaybackService service) {
		this.service = service;
		player = new MediaPlayer();
		dataSourceSet = false;
		completionListener = new CompletionListener(this);
		preparedListener = new PreparedListener(this);
		errorListener = new ErrorListener(this);
		player.setWakeMode(service, PowerManager.PARTIAL_WAKE_LOCK);
		pendingSeekPosition = 0;
	}

	public void setDataSource(String path) {
		try {
			player.reset();
			player.setOnPreparedListener(null);
			player.setOnCompletionListener(null);
			if (path.startsWith("content://")) {
				player.setDataSource(service, Uri.parse(path));
			} else {
				player.setDataSource(path);
			}
			player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			player.prepareAsync();
		} catch (IOException ex) {
			Logger.debug("MediaPlaybackService", "setDataSource: "
					+ ex.toString());
			dataSourceSet = false;
			return;
		} catch (IllegalArgumentException ex) {
			Logger.debug("MediaPlaybackService", "setDataSource: "
					+ ex.toString());
			dataSourceSet = false;
			return;
		}
		player.setOnCompletionListener(completionListener);
		player.setOnSeekCompleteListener(new SeekCompleteListener(this));
		player.setOnInfoListener(new InfoListener(this));
		player.setOnVideoSizeChangedListener(new VideoSizeChangedListener(this));
		player.setOnErrorListener(errorListener);
		player.setOnPreparedListener(preparedListener);
		// Announces the audio session so audio effect controllers can attach to this player.
		Intent i = new Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION);
		i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, getAudioSessionId());
		i.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, service.getPackageName());
		service.sendBroadcast(i);
		dataSourceSet = true;
	}

	public boolean isDataSourceSet() {
		return dataSourceSet;
	}

	public void start() {
		Logger.debug("MediaPlaybackService", "MultiPlayer.start");
		player.start();
	}

	public boolean isPlaying() {
		return player.isPlaying();
	}

	public void stop() {
		Logger.debug("MediaPlaybackService", "MultiPlayer.stop");
		// Uses reset rather than stop, which returns the player to its idle state; it needs a new
		// data source before it can play again.
		player.reset();
		dataSourceSet = false;
	}

	/*
	 * Stops and releases the underlying MediaPlayer; it cannot be used
	 * afterwards.
	 */
	public void release() {
		Logger.debug("MediaPlaybackService", "MultiPlayer.release");
		stop();
		player.release();
	}

	public void pause() {
		Logger.debug("MediaPlaybackService", "MultiPlayer.pause");
		player.pause();
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Returns the duration reported when the current source was prepared.
	 */
	public long getDuration() {
		return duration;
	}

	public long getCurrentPosition() {
		return player.getCurrentPosition();
	}

	public long seekTo(long whereto) {
		// The int cast wraps positions above Integer.MAX_VALUE ms. The requested value is
		// returned, not the position the player actually reaches.
		player.seekTo((int) whereto);
		return whereto;
	}

	public void setVolume(float vol) {
		player.setVolume(vol, vol);
	}

	public void setAudioSessionId(int sessionId) {
		player.setAudioSessionId(sessionId);
	}

	public int getAudioSessionId() {
		return player.getAudioSessionId();
	}
}
