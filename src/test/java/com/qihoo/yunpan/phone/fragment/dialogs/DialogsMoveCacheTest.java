/*
 * Opens an uploaded file on DownloadSingleFileActivity so that a local cached copy is downloaded,
 * then moves the file into a folder through the activity's Move menu. The folder picker is not
 * run; its result is delivered straight to the activity with the target folder node. The cache
 * location before the move comes from DownloadManager.cacheFileFor. The expected location after it
 * is the session cache directory plus folder and file name.
 */
package com.qihoo.yunpan.phone.fragment.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.DownloadSingleFileActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A file opened (so downloaded) on the single-file screen and then moved into a folder takes its local copy along. */
@RunWith(RobolectricTestRunner.class)
public class DialogsMoveCacheTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theLocalCopyMovesWithTheFile() throws Exception {
        // The target folder is created first so it exists in the cloud when the move runs.
        FileNode keep = FileApi.createDir(FileNode.RootNode, "keep", GlobalManager.getInstance().getUser());
        FileNode node = session.upload("/report.txt", "quarterly figures".getBytes());
        node.fullServerPath = "/report.txt"; // as the file list hands its nodes on
        DownloadSingleFileActivity screen = Robolectric.buildActivity(DownloadSingleFileActivity.class,
                new Intent().putExtra("node", node)).setup().get();
        screen.findViewById(R.id.open_file).performClick();
        // The path is fixed right after the click and polled until a regular file exists there,
        // advancing the looper one second per try.
        File before = DownloadManager.cacheFileFor(node);
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return before.isFile();
        });

        // Move starts a picker activity; receiveResult answers that intent with RESULT_OK and keep
        // as the chosen node, as a real pick would.
        shadowOf(screen).clickMenuItem(R.string.move);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", keep));
        File after = new File(GlobalManager.getInstance().getSession().cacheDir, "keep/report.txt");
        login.await(after::isFile);
        // Equal content at the new path plus the old path being gone shows the copy was moved, not
        // duplicated.
        assertEquals("quarterly figures", new String(Files.readAllBytes(after.toPath())));
        assertFalse(before.exists());
    }
}
