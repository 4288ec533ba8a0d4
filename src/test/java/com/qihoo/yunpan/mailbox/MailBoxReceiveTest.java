/*
 * Checks the mailbox path end to end. link() opens the signed-in user's mailbox through
 * MailBoxManager and reads its upload link, and send() posts a file to that link as a multipart
 * form. The test then opens the mailbox list screen, saves the received file to the drive root and
 * reads the drive back to confirm the file arrived at full size. The RuleChain keeps the login
 * rule outside the cloud session, so login is set up before the session and torn down after it.
 */
package com.qihoo.yunpan.mailbox;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.MailBoxManager;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo.yunpannew.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A file an outside sender posts to the mailbox link shows on the mailbox screen and is saved to the drive from it. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxReceiveTest {
    /**
     * Built before the session because CloudSession takes it in its constructor.
     */
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** Posts the file as the link's upload page form does; answers the HTTP status. */
    public static int send(String url, String name, String text) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setDoOutput(true);
        // The boundary must match the "--XyZ" delimiters written into the body below; a file text
        // containing that delimiter line would end the part early.
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            // The body holds a single form part named "file", with the filename in quotes, and the
            // "--XyZ--" line closes the form.
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n" + text + "\r\n--XyZ--\r\n")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // getResponseCode completes the exchange and returns the status, for example 200 when the
        // link accepted the file; the response body is never read.
        return c.getResponseCode();
    }

    /** Opens the user's mailbox as the mailbox manager does; answers its upload link. */
    public static String link(CloudSession session) throws Exception {
        // The manager comes from the GlobalManager singleton, so it acts for whichever user that
        // singleton holds at this point.
        MailBoxManager mailbox = GlobalManager.getInstance().getMailBoxManager();
        // Each Answer is a callback tied to the session. open.answer() supplies the mailbox folder
        // node that getLinkNid takes, so the two calls must run in this order.
        CloudSession.Answer open = session.new Answer();
        mailbox.ensureIsOpen(open);
        CloudSession.Answer link = session.new Answer();
        mailbox.getLinkNid(link, (FileNode) open.answer());
        // getLinkNid answers with a Pair; only its second element, the link url, is used.
        return (String) ((Pair<?, ?>) link.answer()).second;
    }

    @Test
    public void aFileSentThroughTheLinkIsSavedToTheDrive() throws Exception {
        // The content is 17 UTF-8 bytes: 8 for "%PDF-1.4", 5 for "total", 2 for "42" and 2 spaces.
        // That is the size asserted on the drive at the end.
        assertEquals(200, send(link(session), "invoice.pdf", "%PDF-1.4 total 42"));

        // setup() takes the activity through create, start and resume, so the fragment's list load
        // has begun before the wait.
        MailBoxFileListActivity screen = Robolectric.buildActivity(MailBoxFileListActivity.class).setup().get();
        MailBoxFileListFrament list = screen.fragment;
        // The list fills after a server round trip, so the count is polled rather than read once.
        login.await(() -> list.adapter.getNodeCount() == 1);
        assertEquals("invoice.pdf", list.adapter.getNode(0).name);

        // The handler gets no views, only position 1, while the received file is node 0 of the
        // adapter.
        list.onItemLongClick(null, null, 1, 0);
        list.actionBar.performItemClick(256); // the toolbar's "save to my drive"
        // The save action starts a folder picker, which Robolectric records instead of launching.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker's answer is faked as RESULT_OK with the drive root as the chosen "node", so
        // the file goes to the top level of the drive.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", FileNode.RootNode));
        login.await(() -> ShadowToast.shownToastCount() > 0);
        // The expected text is the move_out_success string formatted with the file name.
        assertEquals(screen.getString(R.string.move_out_success, "invoice.pdf"), ShadowToast.getTextOfLatestToast());

        // Reads the drive root through the file API rather than the screen, so the check covers
        // what the server stored; one node means the root held nothing else.
        List<FileNode> drive = FileApi.listNodes(FileNode.RootNode, "", GlobalManager.getInstance().getUser());
        assertEquals(1, drive.size());
        assertEquals("invoice.pdf", drive.get(0).name);
        assertEquals(17, drive.get(0).countSize);
    }
}
