/*
 * Checks cloud music playback. Two random songs are uploaded, and the service is built by hand and
 * registered with the Robolectric application, so the player screen's bind reaches that same
 * instance. FileUtils.playMusic, called from a plain activity, gives the intent that builds
 * MusicPlayActivity. The test then clicks the screen's buttons, reads the service's state, and
 * compares the bytes served at the service's play path with the uploaded ones.
 */
package com.qihoo.yunpan.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * A cloud song opens in the music player, whose service asks the cloud stand-in for its play url
 * (MFile.getAudioOutputUrl) and plays the list: pause, play, next.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicPlayTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain rules = RuleChain.outerRule(login).around(session);
    /**
     * Holds the local copies of the songs; JUnit deletes it after each test.
     */
    @Rule
    public final TemporaryFolder dir = new TemporaryFolder();

    /**
     * Writes 64 * 1024 = 65,536 unseeded random bytes to a temp file and uploads it to the drive
     * root under the same name. It appends the returned node to the queue and returns the bytes
     * for the later comparison.
     */
    private byte[] upload(String name, ArrayList<FileNode> to) throws Exception {
        byte[] song = new byte[64 * 1024];
        new Random().nextBytes(song);
        File local = dir.newFile(name);
        Files.write(local.toPath(), song);
        to.add(FileUploader.uploadFile(local.getPath(), "/" + name, GlobalManager.getInstance().getUser()));
        return song;
    }

    /**
     * Reads the whole body at the service's current path; openStream needs that path to be a URL
     * with a scheme, or the URL constructor throws MalformedURLException.
     */
    private static byte[] streamed(MediaPlaybackService service) throws Exception {
        try (InputStream in = new URL(service.getPath()).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void playsPausesAndGoesOnToTheNextSong() throws Exception {
        ArrayList<FileNode> songs = new ArrayList<>();
        byte[] first = upload("Spring.mp3", songs);
        byte[] second = upload("Summer.mp3", songs);
        // Every data source reports a 180000 ms duration and a 0 ms preparation delay, so prepare
        // completes at once under ShadowMediaPlayer.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(180000, 0));
        // The service the screen binds to, as the system would hand it over.
        Application app = RuntimeEnvironment.getApplication();
        // Only onCreate runs; the service is never started through an intent.
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        // A bind to this service component now returns this instance's binder, so the screen and
        // the test share one service.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class),
                service.onBind(null));

        Activity files = Robolectric.buildActivity(Activity.class).setup().get();
        FileUtils.playMusic(files, songs.get(0), songs, true);
        // Robolectric only records started activities, so the intent playMusic started is fed into
        // a real MusicPlayActivity.
        MusicPlayActivity screen = Robolectric.buildActivity(MusicPlayActivity.class,
                shadowOf(files).getNextStartedActivity()).setup().get();
        login.await(service::isPlaying);
        TextView title = (TextView) screen.findViewById(R.id.tv_play_song);
        // The title shows the song name without its .mp3 extension.
        assertEquals("Spring", title.getText().toString());
        assertArrayEquals(first, streamed(service));

        // Pause and resume change state at once, with no server call, so they are read without
        // waiting.
        screen.findViewById(R.id.pausebtn).performClick();
        assertFalse(service.isPlaying());
        screen.findViewById(R.id.ib_playback).performClick();
        assertTrue(service.isPlaying());

        // Next stops the current song straight away, and the second song plays only after its play
        // url is fetched, hence the false check before the wait.
        screen.findViewById(R.id.nextbtn).performClick();
        assertFalse(service.isPlaying());
        login.await(service::isPlaying);
        assertEquals("Summer", title.getText().toString());
        assertArrayEquals(second, streamed(service));
    }
}
