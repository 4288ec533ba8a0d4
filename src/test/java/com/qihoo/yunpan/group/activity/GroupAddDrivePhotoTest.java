/*
 * Opens the screen that copies drive photos into a group, with the drive root as the folder to
 * browse and a fresh group as the target. After one uploaded file shows in the list, the test
 * ticks it and confirms. It checks both the screen's OK result and the group's own root listing
 * read back from the server. The private helper loads that listing through the group manager, the
 * same path the group's file list takes.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Adding a photo of the drive to a group's folder on GroupUploadPanPhotoActivity. */
@RunWith(RobolectricTestRunner.class)
public class GroupAddDrivePhotoTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Builds a bare root node (nid "0" plus the group's gid), loads its children through the group
     * manager into an Answer, and returns only the file list of the resulting pair. The boolean
     * half is ignored, and the cast is unchecked because the answer is not typed.
     */
    @SuppressWarnings("unchecked")
    private List<FileNode> rootFiles(GroupInfo2 group) throws Exception {
        FileNode root = new FileNode();
        root.nid = "0";
        root.gid = group.gid;
        CloudSession.Answer list = session.new Answer();
        GlobalManager.getInstance().getGroupManager().loadChildren(list, group, root, true, false);
        return ((Pair<List<FileNode>, Boolean>) list.answer()).first;
    }

    @Test
    public void addsADrivePhotoToTheGroup() throws Exception {
        // The upload goes to the drive's root, which is the folder the screen is opened on below,
        // so it is the only file listed.
        session.upload("/peak.jpg", "not really a jpeg".getBytes());
        GroupInfo2 group = session.newGroup("Hiking", "");
        // This node describes the drive's root (nid "0", path "/") and is the folder browsed; the
        // target group travels in its own extra.
        FileNode root = new FileNode();
        root.nid = "0";
        root.fullServerPath = "/";

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupUploadPanPhotoActivity.class)
                .putExtra("group", group).putExtra("node", root);
        GroupUploadPanPhotoActivity screen = Robolectric.buildActivity(GroupUploadPanPhotoActivity.class, open).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        // Waiting for exactly one row means the listing has loaded; the adapter's items are the
        // file names as plain strings.
        login.await(() -> list.getAdapter().getCount() == 1);
        assertEquals("peak.jpg", list.getAdapter().getItem(0));
        list.setItemChecked(0, true);
        screen.findViewById(R.id.btnOK).performClick();
        login.await(() -> shadowOf(screen).getResultIntent() != null);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The result lists the nodes that were added, so its first entry names the photo.
        ArrayList<FileNode> added = (ArrayList<FileNode>) shadowOf(screen).getResultIntent().getSerializableExtra("sucess_nodes");
        assertEquals("peak.jpg", added.get(0).name);

        // Reading the group's root from the server shows that the copy really exists and is the
        // group's only file.
        List<FileNode> files = rootFiles(group);
        assertEquals(1, files.size());
        assertEquals("peak.jpg", files.get(0).name);
    }
}
