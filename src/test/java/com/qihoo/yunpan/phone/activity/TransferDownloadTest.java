/*
 * Tests the download tab of the transfer list with FileUploadTest's row and transferList helpers.
 * The first test uploads a node to the cloud, queues it with the download manager, waits for its
 * row to reach state 10000 and compares the local bytes; it then waits until transfers are idle,
 * opens a second list and clears the finished row through the tab's clear button and its dialog.
 * The second test removes the download tab fragment and adds it back before queuing, to check that
 * the re-attached tab still receives updates.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A cloud file queued for download arrives on the phone, and the open download tab shows it finished;
 * in a transfer list opened afterwards, the tab's clear button, shown beside it, clears the finished row.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferDownloadTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void downloadsACloudFileAndListsIt() throws Exception {
        // A fixed seed makes the 70,000 bytes the same on every run.
        byte[] data = new byte[70000];
        new Random(9).nextBytes(data);
        FileNode node = session.upload("/song.bin", data);
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        // Page 1 is the download tab, the same index transferList is given next.
        list.selectPage(1);
        ListView downloads = FileUploadTest.transferList(list, 1);

        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(node)), null, 1);
        // The download is expected in the session's cache directory under the cloud file's name.
        File local = new File(GlobalManager.getInstance().getSession().cacheDir, "song.bin");
        login.await(() -> {
            TransferItem row = FileUploadTest.row(downloads, "/song.bin");
            // Waits for state 10000, after which the file is read in full and compared byte for
            // byte.
            return row != null && row.state == 10000;
        });
        assertEquals(local.getAbsolutePath(), FileUploadTest.row(downloads, "/song.bin").localPath);
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));

        // A transfer list opened once the queue is idle: the queues' clear alone must refresh its tab.
        login.await(() -> !GlobalManager.getInstance().getTransferProgressManager().isTransferring());
        TransferListActivity again = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        again.selectPage(1);
        ListView shown = FileUploadTest.transferList(again, 1);
        login.await(() -> {
            // idleFor advances the main looper's clock by 500 ms on each poll, so delayed posts
            // run as well as queued ones.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return FileUploadTest.row(shown, "/song.bin") != null;
        });
        View clear = again.pagerAdapter.getItem(1).getView().findViewById(R.id.del_all_trans);
        // The clear button is shown beside a tab that has a finished row.
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        // Clearing goes through a confirm dialog, and only its OK button clears the row.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return FileUploadTest.row(shown, "/song.bin") == null;
        });
    }

    @Test
    public void listsADownloadAfterTheDownloadTabIsAttachedAgain() throws Exception {
        FileNode node = session.upload("/again.bin", "again".getBytes());
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        // Running queued work first lets the tab fragments exist before one is detached.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = list.pagerAdapter.getItem(1);
        FragmentManager fragments = list.getSupportFragmentManager();
        // executePendingTransactions after each commit applies the removal and the re-add at once
        // and in order.
        fragments.beginTransaction().remove(tab).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().add(tab, "download").commit();
        fragments.executePendingTransactions();
        list.selectPage(1);

        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(node)), null, 1);
        // The view is read after the re-add, so the list belongs to the re-attached fragment.
        ListView downloads = (ListView) tab.getView().findViewById(R.id.listView);
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            TransferItem row = FileUploadTest.row(downloads, "/again.bin");
            return row != null && row.state == 10000;
        });
    }
}
