/*
 * Runs the received-files mailbox through MailBoxManager, the way its screens call it, against the
 * test servers. openMailbox gets the mailbox root, list reads a folder's children, and folder
 * makes a named subfolder. Each call answers through a CloudSession Answer, whose failed flag is
 * checked after answer(). The tests create, rename and delete folders. They also reset the
 * mailbox's upload link, after which the old link must reject files, and they refuse a nameless
 * folder.
 */
package com.qihoo.yunpan.mailbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.MailBoxManager;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mailbox of received files against the CloudServer stand-in, through MailBoxManager as its screens call it. */
@RunWith(RobolectricTestRunner.class)
public class MailBoxFolderTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * ensureIsOpen answers the mailbox's root node. failed is checked after answer() so a failed
     * open stops the test there.
     */
    private FileNode openMailbox(MailBoxManager mailbox) throws Exception {
        CloudSession.Answer open = session.new Answer();
        mailbox.ensureIsOpen(open);
        FileNode root = (FileNode) open.answer();
        assertFalse(open.failed);
        return root;
    }

    @SuppressWarnings("unchecked")
    private List<FileNode> list(MailBoxManager mailbox, FileNode dir) throws Exception {
        CloudSession.Answer list = session.new Answer();
        mailbox.loadChildren(list, dir, true, false);
        Pair<String, Pair<List<FileNode>, Boolean>> got = (Pair<String, Pair<List<FileNode>, Boolean>>) list.answer();
        assertFalse(list.failed);
        return got.second.first;
    }

    @Test
    public void opensTheMailboxCreatesAFolderAndListsIt() throws Exception {
        MailBoxManager mailbox = GlobalManager.getInstance().getMailBoxManager();
        FileNode root = openMailbox(mailbox);
        // A new mailbox starts with an empty root.
        assertTrue(list(mailbox, root).isEmpty());

        CloudSession.Answer mkdir = session.new Answer();
        // Folders are created by parent nid and name; the answer is the new folder's node.
        mailbox.createDir(mkdir, root.nid, "Receipts");
        assertEquals("Receipts", ((FileNode) mkdir.answer()).name);

        List<FileNode> files = list(mailbox, root);
        assertEquals(1, files.size());
        assertEquals("Receipts", files.get(0).name);
        // Opening again must give the same root nid, so repeated opens reuse one mailbox rather
        // than making a new one.
        assertEquals(root.nid, openMailbox(mailbox).nid);
    }

    /**
     * Creates a folder directly under the root and returns its node from the answer.
     */
    private FileNode folder(MailBoxManager mailbox, FileNode root, String name) throws Exception {
        CloudSession.Answer mkdir = session.new Answer();
        mailbox.createDir(mkdir, root.nid, name);
        return (FileNode) mkdir.answer();
    }

    @Test
    public void renamesAFolder() throws Exception {
        MailBoxManager mailbox = GlobalManager.getInstance().getMailBoxManager();
        FileNode root = openMailbox(mailbox);
        CloudSession.Answer renamed = session.new Answer();
        mailbox.rename(renamed, folder(mailbox, root, "Receipts"), "Bills");
        assertEquals("Bills", ((FileNode) renamed.answer()).name);
        assertEquals("Bills", list(mailbox, root).get(0).name);
    }

    @Test
    public void deletesAFolder() throws Exception {
        MailBoxManager mailbox = GlobalManager.getInstance().getMailBoxManager();
        FileNode root = openMailbox(mailbox);
        CloudSession.Answer deleted = session.new Answer();
        // deleteFile takes the nodes to delete, the answer and a CancelToken that is never
        // cancelled here.
        mailbox.deleteFile(new ArrayList<>(Collections.singletonList(folder(mailbox, root, "Receipts"))), deleted,
                new CancelToken());
        // The first half of the answered pair must list one entry for the one folder deleted.
        assertEquals(1, ((List<?>) ((Pair<?, ?>) deleted.answer()).first).size());
        assertTrue(list(mailbox, root).isEmpty());
    }

    @Test
    public void aResetLinkTakesNoMoreFiles() throws Exception {
        MailBoxManager mailbox = GlobalManager.getInstance().getMailBoxManager();
        FileNode root = openMailbox(mailbox);
        CloudSession.Answer link = session.new Answer();
        // The second half of the link answer is the mailbox's current upload link.
        mailbox.getLinkNid(link, root);
        String old = (String) ((Pair<?, ?>) link.answer()).second;
        CloudSession.Answer reset = session.new Answer();
        mailbox.resetLink(reset, root.nid);
        assertEquals(true, reset.answer());
        // After the reset, sending a file to the old link must get HTTP 404.
        assertEquals(404, MailBoxReceiveTest.send(old, "late.txt", "too late"));
    }

    @Test
    public void aFolderWithoutANameIsRefused() throws Exception {
        MailBoxManager mailbox = GlobalManager.getInstance().getMailBoxManager();
        FileNode root = openMailbox(mailbox);
        CloudSession.Answer mkdir = session.new Answer();
        // answer() returns even when the call fails, so the failure is read from failed, not from
        // an exception.
        mailbox.createDir(mkdir, root.nid, "");
        mkdir.answer();
        assertTrue(mkdir.failed);
        // A refused folder must leave the mailbox root empty.
        assertTrue(list(mailbox, root).isEmpty());
    }
}
