/*
 * Uploads a random 70000-byte file with a set modification time and opens it on
 * DownloadSingleFileActivity. It checks that the screen shows that time, and that pressing open
 * downloads the file into the cache file DownloadManager names for the node. Each check in the
 * wait moves the main looper's clock forward one second, so work posted there with a delay can run
 * while the download completes.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Opening a cloud file on the single-file screen shows its date and downloads it to its cache place first. */
@RunWith(RobolectricTestRunner.class)
public class DownloadSingleFileTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void opensAFileByDownloadingIt() throws Exception {
        byte[] data = new byte[70000];
        // A fixed seed gives the same bytes on every run.
        new Random(3).nextBytes(data);
        File src = File.createTempFile("report", ".bin");
        Files.write(src.toPath(), data);
        // The time is parsed here and shown by the screen in the same pattern and default time
        // zone, so the text on screen must equal the string parsed here.
        src.setLastModified(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2015-03-14 09:26").getTime());
        FileNode node = FileUploader.uploadFile(src.getPath(), "/report.bin", GlobalManager.getInstance().getUser());
        node.fullServerPath = "/report.bin"; // as the file list hands its nodes on
        DownloadSingleFileActivity screen = Robolectric.buildActivity(DownloadSingleFileActivity.class,
                new Intent().putExtra("node", node)).setup().get();
        assertEquals("2015-03-14 09:26", ((TextView) screen.findViewById(R.id.file_mtime)).getText().toString());

        screen.findViewById(R.id.open_file).performClick();
        login.await(() -> {
            // Without moving the looper's clock forward, work the screen posts with a delay would
            // not run, and fileExists would stay false.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return screen.fileExists;
        });
        assertEquals(screen.getString(R.string.music_file_downloaded), screen.statusText.getText().toString());
        // The cache file must hold exactly the uploaded bytes.
        assertArrayEquals(data, Files.readAllBytes(DownloadManager.cacheFileFor(node).toPath()));
    }
}
