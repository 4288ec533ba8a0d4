/*
 * Uploads a ten-byte file, queues it on the app's download manager and waits for the copy in the
 * session's cache directory to reach full length. It then opens DownloadedListActivity, checks the
 * single row's name, and taps the row to check which screen opens and with which path.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A file downloaded from the drive shows in the downloaded list, and a tap opens the phone's copy of it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadedListTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void listsAndOpensADownloadedFile() throws Exception {
        // "Q4 figures" is 10 bytes, the length the wait below expects.
        FileNode node = session.upload("/report.txt", "Q4 figures".getBytes());
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList before being
        // queued.
        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(node)), null, 1);
        // The copy is expected directly in cacheDir under its drive name.
        File local = new File(GlobalManager.getInstance().getSession().cacheDir, "report.txt");
        // Checking the length as well as existence waits out a partly written file.
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return local.exists() && local.length() == 10;
        });

        DownloadedListActivity screen = Robolectric.buildActivity(DownloadedListActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return list.getAdapter().getCount() == 1;
        });
        // A null convert view makes the adapter inflate a fresh row, whose name text is then read.
        TextView name = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name);
        assertEquals("report.txt", name.getText().toString());

        // The click carries a row view, position 0 and that row's id, as a real tap would.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, list.getAdapter().getItemId(0));
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(FileOpenWayActivity.class.getName(), open.getComponent().getClassName()); // no app for it here
        assertEquals(local.getAbsolutePath(), open.getStringExtra("path"));
    }
}
