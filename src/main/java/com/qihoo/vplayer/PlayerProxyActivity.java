/*
 * Gates video playback. A remote video with only mobile data up first needs the user's consent.
 * After that, PlayerUpdater.checkUpdate runs on a worker thread and reports progress through
 * onProgress. Its result comes back on the main thread through handler to onPluginChecked, which
 * launches the player with the intent's URI and proxy extra. Each outcome ends with finish.
 */
package com.qihoo.vplayer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.qihoo.yunpannew.R;

/**
 * Stands between "play this video" and the player: asks before playing over the mobile network,
 * brings the decoder plugin up to date (PlayerUpdater), then starts the player.
 */
public class PlayerProxyActivity extends Activity implements PlayerUpdater.PluginDownloadProcessListener,
        DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

    /**
     * Created while the activity is constructed on the main thread, so the runnables posted to it
     * run where views may be touched.
     */
    private final Handler handler = new Handler();
    private TextView progressText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vplayer_proxy);
        progressText = (TextView) findViewById(R.id.player_plugin_loading_info);
        boolean local = getIntent().getBooleanExtra(Globals.EXTRA_VIDEO_IS_LOCAL, false);
        // With no network at all the dialog is skipped too and the plugin check starts at once.
        if (!local && !Globals.isOnWifiNetwork(this) && Globals.isOnMobileNetwork(this)) {
            new AlertDialog.Builder(this).setTitle(R.string.vp_wifi_dialog_subject)
                    .setMessage(R.string.vp_wifi_dialog_description)
                    .setPositiveButton(R.string.vp_wifi_ok, this)
                    .setNegativeButton(R.string.vp_wifi_cancel, this)
                    .setOnCancelListener(this).show();
        } else {
            checkPlugin();
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The negative button closes the screen without playing.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            checkPlugin();
        } else {
            finish();
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        finish();
    }

    private void checkPlugin() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking call that returns null on success and otherwise an error text; this
                // activity is also its progress listener.
                final String error = PlayerUpdater.checkUpdate(PlayerProxyActivity.this, PlayerProxyActivity.this);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPluginChecked(error);
                    }
                });
            }
        }, "vplayer-plugin").start();
    }

    /** A failed update leaves a plugin in place when there was one before. */
    void onPluginChecked(String error) {
        // The user may have left while the worker thread ran; nothing is shown or started then.
        if (isFinishing()) {
            return;
        }
        if (error != null) {
            PlayerUpdater.showErrMsg(this, error);
            // An older plugin still on disk lets playback go on after the error message.
            if (!PlayerUpdater.checkPluginSoFile()) {
                finish();
                return;
            }
        }
        Intent intent = getIntent();
        // Without a URI there is nothing to play, and the activity just closes.
        if (intent.getData() != null) {
            Globals.startPlayer(this, intent.getData().toString(), intent.getStringExtra(Globals.EXTRA_VIDEO_PROXY));
        }
        finish();
    }

    @Override
    public void onProgress(final int percent) {
        // Progress arrives on the worker thread, so the text update is posted to the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                progressText.setText(percent + "%");
            }
        });
    }
}
