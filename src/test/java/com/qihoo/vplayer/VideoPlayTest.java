/*
 * Tests opening a local video file through PlayerProxyActivity. Without the plugin files nothing
 * is started. With them, PlayerActivity plays the file in a VideoView and pauses on the play
 * button. open() does the shared opening and waits for the proxy to finish.
 */
package com.qihoo.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A downloaded video opens through PlayerProxyActivity, which starts the player once the decoder
 * plugin is on the phone; its update answer (unsigned from any stand-in) is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayTest {
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /**
     * openLocalFile must accept the path and start the proxy. The loop idles the main looper every
     * 10 ms for up to 20000 ms until the proxy finishes. The assert then fails a proxy that never
     * finished.
     */
    private PlayerProxyActivity open(File video) throws Exception {
        Activity downloads = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(FileUtils.openLocalFile(downloads, video.getPath()));
        PlayerProxyActivity proxy = Robolectric.buildActivity(PlayerProxyActivity.class,
                shadowOf(downloads).getNextStartedActivity()).setup().get();
        long end = System.currentTimeMillis() + 20000;
        while (!proxy.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(proxy.isFinishing());
        return proxy;
    }

    @Test
    public void withoutThePluginNoPlayerStarts() throws Exception {
        // No plugin directory exists here, so the finished proxy must have started nothing.
        assertNull(shadowOf(open(dir.newFile("holiday.mp4"))).getNextStartedActivity());
    }

    @Test
    public void aDownloadedVideoPlays() throws Exception {
        // Empty library files in the plugin directory are enough for the proxy to start the
        // player.
        File plugin = new File(DownloadPluginHelper.getPlayerPluginDir());
        assertTrue(plugin.mkdirs());
        assertTrue(new File(plugin, "libffmpeg.so").createNewFile());
        assertTrue(new File(plugin, "libplayer.so").createNewFile());
        File video = dir.newFile("holiday.mp4");

        Intent play = shadowOf(open(video)).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, play).setup().get();
        // The player puts its VideoView as the first child of framecontainer.
        VideoView screen = (VideoView) ((FrameLayout) player.findViewById(R.id.framecontainer)).getChildAt(0);
        assertEquals(Uri.fromFile(video).toString(), shadowOf(screen).getVideoURIString());

        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer decoded = new MediaPlayer();
        decoded.setDataSource(video.getPath());
        decoded.prepare();
        // Calls the listener the player set on the VideoView, as a prepared decoder would.
        // Playback must then start and the loading view must be gone.
        shadowOf(screen).getOnPreparedListener().onPrepared(decoded);
        assertTrue(screen.isPlaying());
        assertEquals(View.GONE, player.findViewById(R.id.player_loading).getVisibility());
        // A click on the play button while playing must pause.
        player.findViewById(R.id.img_vp_play).performClick();
        assertFalse(screen.isPlaying());
    }
}
