/*
 * Plays the new-message alert. playForType reads the user's sound and vibrate preferences from the
 * session on every call. For received messages it plays the default notification sound and
 * vibrates; for sent messages it only vibrates; any other type does nothing. playRingtone builds a
 * new MediaPlayer that TipsPreparedListener starts and TipsErrorListener releases on error.
 */
package com.qihoo.yunpan.friendchat;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Vibrator;

import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.PreferenceStore;

public class ChatTipsHelper {
    public static final String TAG = "ChatTipsHelper";

    /** 接收信息 */
    public static final int TYPE_RECEIVED = 0;

    /** 发送信息 */
    public static final int TYPE_SENT = 1;

    public static final int RINGTONE_TIMEOUT_MS = 4000;

    public static final int VIBRATE_SHORT_MS = 200;

    public static final int VIBRATE_MEDIUM_MS = 500;

    public static final int VIBRATE_TICK_MS = 200;

    public static final int VIBRATE_LONG_MS = 500;

    public static final int VIBRATE_LONGEST_MS = 1000;

    /** 振动模式：间隔与振动各200毫秒 */
    public static final long[] VIBRATE_PATTERN = { VIBRATE_TICK_MS, VIBRATE_TICK_MS,
            VIBRATE_TICK_MS, VIBRATE_TICK_MS };

    /**
     * Uses the application context, so the helper does not keep an activity alive.
     */
    private final Context context = GlobalManager.getApplication();

    public void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }

    public void vibratePattern(long[] pattern, boolean isRepeat) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // A repeat index of 1 loops from the pattern's second entry; -1 plays it once.
        vibrator.vibrate(pattern, isRepeat ? 1 : -1);
    }

    public void playRingtone() {
        try {
            // A new player is created on each call. prepare() blocks until the sound is loaded,
            // and any exception is only printed.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.reset();
            // 不重复播放
            mediaPlayer.setLooping(false);
            // 使用默认通知铃声
            Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            mediaPlayer.setDataSource(context, uri);
            // Plays on the ring stream, so the alert follows the ring volume.
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mediaPlayer.setOnErrorListener(new TipsErrorListener(this));
            mediaPlayer.setOnPreparedListener(new TipsPreparedListener(this));
            mediaPlayer.prepare();
            // 设置播放完成监听
            mediaPlayer.setOnCompletionListener(new PlayerCompletionListener(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playForType(int type) {
        // Preferences are read on every call, so changes apply to the next alert.
        PreferenceStore store = GlobalManager.getInstance().getSession().taskHelper;
        boolean hasRingtone = store.isNoticePlayMusic();
        boolean hasVibrate = store.isNoticeVibrate();
        if (type == TYPE_RECEIVED) {
            if (hasRingtone) {
                playRingtone();
            }

            if (hasVibrate) {
                vibratePattern(VIBRATE_PATTERN, false);
            }

        } else if (type == TYPE_SENT) {
            // 发送消息时只振动
            if (hasVibrate) {
                vibratePattern(VIBRATE_PATTERN, false);
            }
        }
    }
}
