/*
 * Checks how a failed download is shown and cleared. Before each download is queued, the file is
 * uploaded and then deleted from the cloud, so the download fails. The first test waits for a row
 * of view type 2 and clicks it. It then checks that the started intent names
 * TransferFailedActivity, builds that activity from the intent, and clears its single job through
 * the confirm dialog. The original list must then lose its type-2 row. The second test finishes a
 * download first and queues the failing one after it. It then checks that the last position maps
 * to the finished item, both through the row view's tag and through getItemAtPosition.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.helper.adapter.TransferItem;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * A download whose cloud file is gone fails; the transfer list's failed row opens the failed jobs, which
 * list it and clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferFailedTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Returns the first position whose item view type is 2, or -1 if no row has that type; for
     * view types [0, 2, 1] it returns 1.
     */
    private static int failedRow(ListView list) {
        ListAdapter rows = list.getAdapter();
        // The adapter null check sits in the loop condition, so a list with no adapter yet returns
        // -1 and does not throw.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            if (rows.getItemViewType(i) == 2) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aFailedDownloadIsListed() throws Exception {
        FileNode node = session.upload("/gone.bin", new byte[5000]);
        // The node is deleted on the server after upload, so the app queues a node whose cloud
        // file no longer exists.
        FileApi.deleteNode(node, GlobalManager.getInstance().getUser());
        TransferListActivity screen = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        screen.selectPage(1);
        ListView downloads = FileUploadTest.transferList(screen, 1);

        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(node)), null, 1);
        login.await(() -> {
            // Advancing the looper 500 ms per check lets the list's delayed refreshes run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the list's delayed refreshes
            return failedRow(downloads) >= 0;
        });
        int at = failedRow(downloads);
        // performItemClick needs a row view, so one is built from the adapter for that position;
        // the position is also passed as the id.
        downloads.performItemClick(downloads.getAdapter().getView(at, null, downloads), at, at);
        // The click must start an activity; Robolectric records its intent, and
        // getNextStartedActivity returns it.
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(TransferFailedActivity.class.getName(), open.getComponent().getClassName());

        // Building the screen from the captured intent gives it exactly the extras the click
        // supplied.
        TransferFailedActivity failed = Robolectric.buildActivity(TransferFailedActivity.class, open).setup().get();
        ListView jobs = (ListView) failed.findViewById(R.id.list);
        // Exactly one job is expected, because only the one failing download was queued.
        login.await(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 1);
        View row = jobs.getAdapter().getView(0, null, jobs);
        assertEquals("gone.bin", ((TextView) row.findViewById(R.id.job_name)).getText().toString());

        failed.findViewById(R.id.btnClear).performClick();
        // The confirm dialog's text must be del_all_fail_job_msg formatted with the count 1.
        assertEquals(failed.getString(R.string.del_all_fail_job_msg, 1),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.message)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The first transfer list is still alive, and its failed row must go away too, so clearing
        // on one screen has to reach the other.
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return failedRow(downloads) < 0;
        });
    }

    @Test
    public void aFinishedRowBelowTheFailedOneIsItsOwnItem() throws Exception {
        FileNode gone = session.upload("/gone.bin", new byte[5000]);
        FileApi.deleteNode(gone, GlobalManager.getInstance().getUser());
        FileNode kept = session.upload("/kept.bin", new byte[5000]);
        TransferListActivity screen = Robolectric.buildActivity(TransferListActivity.class).setup().get();
        screen.selectPage(1);
        ListView downloads = FileUploadTest.transferList(screen, 1);

        // kept is queued first and waited on until finished, so the failed download joins a list
        // that already has a finished row.
        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(kept)), null, 1);
        login.await(() -> {
            TransferItem row = FileUploadTest.row(downloads, "/kept.bin");
            return row != null && row.state == 10000;
        });
        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(gone)), null, 1);
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return failedRow(downloads) >= 0;
        });
        int at = downloads.getAdapter().getCount() - 1; // the finished row, below the failed and finished headers
        // Both the tag on the built row view and the adapter's item at that position must be
        // /kept.bin, so view and item agree below the failed row.
        assertEquals("/kept.bin", ((TransferItem) downloads.getAdapter().getView(at, null, downloads).getTag()).remotePath);
        assertEquals("/kept.bin", ((TransferItem) downloads.getItemAtPosition(at)).remotePath);
    }
}
