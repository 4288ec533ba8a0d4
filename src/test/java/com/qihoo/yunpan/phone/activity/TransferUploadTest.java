/*
 * Checks that finished uploads appear on the transfer list's upload tab, can be cleared from it,
 * and still appear after that tab's fragment is removed and re-added. Both tests read tab 0's
 * ListView of TransferListActivity through FileUploadTest helpers. Uploads finish off the main
 * thread, so every check polls with login.await and advances the main looper 500 ms per try. The
 * first test goes through the file list, the confirm dialog, the transfer list and the delete-all
 * dialog, then builds a fresh activity. The second detaches and re-adds the tab, then queues a job
 * directly on the upload disk.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api.DeviceInfo;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Two files uploaded from the upload screen show finished on the transfer list's upload tab; once the
 * queue is idle, the tab's delete-all clears them from the open tab and from the queue's records.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferUploadTest {
    /**
     * The login rule is handed to the session and also provides the await polling used in both
     * tests.
     */
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    /**
     * RuleChain makes login the outer rule, so it starts before the session rule that depends on
     * it and stops after it.
     */
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * A missing row gives false rather than a NullPointerException, so the await loops can keep
     * polling until the adapter lists the file and its state reaches 10000.
     */
    private static boolean finished(ListView uploads, String path) {
        TransferItem row = FileUploadTest.row(uploads, path);
        return row != null && row.state == 10000;
    }

    @Test
    public void clearsTheFinishedUploads() throws Exception {
        File one = new File(DeviceInfo.externalStorageRoot, "one.txt");
        File two = new File(DeviceInfo.externalStorageRoot, "two.txt");
        Files.write(one.toPath(), "one".getBytes());
        Files.write(two.toPath(), "two".getBytes());
        LocalFileUploadFragment files = FileUploadTest.openFileList();
        Activity screen = files.getActivity();
        ListView choices = (ListView) files.getView().findViewById(R.id.lv_upload_files);
        // The file list loads asynchronously, so indexes are taken only after the listing contains
        // the second file.
        login.await(() -> files.fileAdapter.getFiles().contains(two));
        for (File f : new File[] {one, two}) {
            int at = files.fileAdapter.getFiles().indexOf(f);
            // There is no row view, so the adapter index serves as both position and id of the
            // click.
            choices.performItemClick(null, at, at);
        }
        // Confirm opens a dialog whose positive button starts the upload, and idling the main
        // looper runs the work it posts.
        screen.findViewById(R.id.bottom_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        // A fresh TransferListActivity is built after the uploads were queued, and tab 0 holds the
        // upload list.
        ListView uploads = FileUploadTest.transferList(list, 0);
        // Both rows must be finished, and isTransferring must also be false, so the delete-all
        // acts on an idle queue.
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return finished(uploads, "/one.txt") && finished(uploads, "/two.txt")
                    && !GlobalManager.getInstance().getTransferProgressManager().isTransferring();
        });
        // The delete-all button sits in the tab fragment's view, not the activity's, hence the
        // lookup through pagerAdapter.getItem(0).
        View clear = list.pagerAdapter.getItem(0).getView().findViewById(R.id.del_all);
        assertEquals(View.VISIBLE, clear.getVisibility());
        clear.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return FileUploadTest.row(uploads, "/one.txt") == null && FileUploadTest.row(uploads, "/two.txt") == null;
        });

        // A second activity built from scratch shows that the rows left the queue's records and
        // not only the first tab's adapter; the wait for an adapter keeps the asserts off a list
        // that has not loaded.
        ListView reopened = FileUploadTest.transferList(Robolectric.buildActivity(TransferListActivity.class).setup().get(), 0);
        login.await(() -> reopened.getAdapter() != null);
        assertNull(FileUploadTest.row(reopened, "/one.txt"));
        assertNull(FileUploadTest.row(reopened, "/two.txt"));
    }

    @Test
    public void listsAnUploadAfterTheUploadTabIsAttachedAgain() throws Exception {
        TransferListActivity list = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = list.pagerAdapter.getItem(0);
        FragmentManager fragments = list.getSupportFragmentManager();
        // executePendingTransactions after each commit makes the removal and the re-add of the
        // same fragment instance finish before the job is queued.
        fragments.beginTransaction().remove(tab).commit();
        fragments.executePendingTransactions();
        fragments.beginTransaction().add(tab, "upload").commit();
        fragments.executePendingTransactions();

        File again = new File(Environment.getExternalStorageDirectory(), "again.txt");
        Files.write(again.toPath(), "again".getBytes());
        ArrayList<UploadJob> jobs = new ArrayList<>();
        // The size argument is read after the write, so it is 5, the byte count of "again".
        jobs.add(UploadJob.newJobWithExtra(again.getAbsolutePath(), "/again.txt", 0, 1, again.length(), 0,
                Uri.fromFile(again).toString()));
        GlobalManager.getInstance().getUploadDisk().addJobsToFolder(jobs, "/");

        // The ListView comes from the re-added fragment's view, so a finished row proves the
        // reattached tab still gets updates.
        ListView uploads = (ListView) tab.getView().findViewById(R.id.listView);
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return finished(uploads, "/again.txt");
        });
    }
}
