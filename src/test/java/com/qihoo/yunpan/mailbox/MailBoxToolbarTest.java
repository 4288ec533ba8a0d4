/*
 * Puts one received file in the mailbox by sending a.txt through a link from MailBoxReceiveTest.
 * It opens MailBoxFileListActivity from the intent that MainScreen().tap produces and long-clicks
 * the file to select it. Each test then uses one toolbar action by index. Rename goes through
 * MailBoxRenameActivity with its result passed back by hand, delete through a confirm dialog, and
 * download writes into the session's cache directory.
 */
package com.qihoo.yunpan.mailbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.MainScreen;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The mailbox's toolbar on MailBoxFileListActivity (the finds tab's mailbox), with the received file a.txt selected. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxToolbarTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);
    /**
     * Both are set in openMailbox; list is the fragment whose adapter holds the received files.
     */
    private MailBoxFileListActivity screen;
    private MailBoxFileListFrament list;

    @Before
    public void openMailbox() throws Exception {
        // The send's status is asserted first, so a failed send stops the test here instead of in
        // the wait for one file.
        assertEquals(200, MailBoxReceiveTest.send(MailBoxReceiveTest.link(session), "a.txt", "one"));
        GlobalManager.getInstance().getSession().taskHelper.setMailBoxNew(false); // its guide was seen

        screen = Robolectric.buildActivity(MailBoxFileListActivity.class, new MainScreen().tap(2, R.id.my_mailbox)).setup().get();
        list = screen.fragment;
        login.await(() -> list.adapter.getNodeCount() == 1);
        // Position 1 selects the only file, so list positions are offset by one from the adapter's
        // nodes.
        list.onItemLongClick(null, null, 1, 0); // selects a.txt
    }

    /**
     * Collects the names of the nodes the adapter holds now; it is called afresh on each poll.
     */
    private List<String> received() {
        List<String> names = new ArrayList<>();
        for (FileNode n : list.adapter.getNodes()) {
            names.add(n.name);
        }
        return names;
    }

    @Test
    public void renamesTheFile() throws Exception {
        list.actionBar.performItemClick(16); // rename
        // peek leaves the request queued; the get below takes the same entry to deliver the result
        // under it.
        Intent rename = shadowOf(screen).peekNextStartedActivityForResult().intent;
        MailBoxRenameActivity renaming = Robolectric.buildActivity(MailBoxRenameActivity.class, rename).setup().get();
        ((EditText) renaming.findViewById(R.id.file_name_view)).setText("b.txt");
        renaming.findViewById(R.id.button).performClick();
        login.await(renaming::isFinishing);
        // The rename screen's own result code and intent are passed back, so the list takes the
        // same path as on a real return.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent,
                shadowOf(renaming).getResultCode(), shadowOf(renaming).getResultIntent());
        // The rename is seen only as the new name turning up in the list.
        login.await(() -> received().contains("b.txt"));
    }

    @Test
    public void deletesTheFile() throws Exception {
        list.actionBar.performItemClick(8); // delete
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(() -> ShadowToast.shownToastCount() > 0);
        // The success text is formatted with the deleted file's name.
        assertEquals(screen.getString(R.string.del_success, "a.txt"), ShadowToast.getTextOfLatestToast());
        login.await(() -> list.adapter.getNodeCount() == 0);
    }

    @Test
    public void downloadsTheFileToThePhone() throws Exception {
        File cache = GlobalManager.getInstance().getSession().cacheDir;
        // Registers free-space figures for the cache path, so the download sees room on the phone.
        ShadowStatFs.registerStats(cache, 1000, 1000, 1000); // the phone's free space
        list.actionBar.performItemClick(2); // download
        login.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(screen.getString(R.string.toast_start_downloading), ShadowToast.getTextOfLatestToast());
        // The file is expected under the cache directory plus FilePaths.recycleBinDir plus its
        // name, and its bytes must match what was sent.
        File local = new File(cache, FilePaths.recycleBinDir + "a.txt");
        login.await(local::exists);
        assertEquals("one", new String(Files.readAllBytes(local.toPath()), StandardCharsets.UTF_8));
    }
}
