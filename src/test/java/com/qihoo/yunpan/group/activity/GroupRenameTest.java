/*
 * Renames the only folder of a fresh group on the rename screen, opened with that folder as its
 * node, the way the group's file list opens it for its one selected item. The rename helper
 * creates the group and the folder Maps and opens the screen on the folder. It checks the screen
 * shows the old name, types the new one and taps save, leaving it to each test to decide what to
 * wait for. One test expects the rename to reach the server. The other expects an empty name to be
 * refused on the spot and the folder to keep its name.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

/** Renaming a group's folder on GroupRenameActivity, opened as the group's file list opens it for its one selected item. */
@RunWith(RobolectricTestRunner.class)
public class GroupRenameTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * The group is set by rename, so rootFiles is only valid after rename has run.
     */
    private GroupInfo2 group;

    @SuppressWarnings("unchecked")
    private List<FileNode> rootFiles() throws Exception {
        FileNode root = new FileNode();
        root.nid = "0";
        root.gid = group.gid;
        CloudSession.Answer list = session.new Answer();
        GlobalManager.getInstance().getGroupManager().loadChildren(list, group, root, true, false);
        return ((Pair<List<FileNode>, Boolean>) list.answer()).first;
    }

    /** A group with the folder "Maps"; its rename screen with the name typed. */
    private GroupRenameActivity rename(String name) throws Exception {
        CloudSession.Answer create = session.new Answer();
        GlobalManager.getInstance().getGroupManager().createGroup(create, "Hiking", "", "");
        group = (GroupInfo2) create.answer();
        CloudSession.Answer mkdir = session.new Answer();
        // The trailing slash marks the path as a folder; Maps becomes the root's only entry.
        GlobalManager.getInstance().getGroupManager().createGroupDir(mkdir, group, "/Maps/");
        mkdir.answer();

        // The root holds only Maps, so the first node is the folder that gets renamed.
        ArrayList<FileNode> selected = new ArrayList<FileNode>(rootFiles());
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupRenameActivity.class)
                .putExtra("group", group).putExtra("node", selected.get(0));
        GroupRenameActivity screen = Robolectric.buildActivity(GroupRenameActivity.class, open).setup().get();
        // The screen fills the name field with the node's current name.
        assertEquals("Maps", ((EditText) screen.findViewById(R.id.file_name_view)).getText().toString());
        ((EditText) screen.findViewById(R.id.file_name_view)).setText(name);
        // Saving happens here; no wait follows, because a refusal shows its toast at once while an
        // accepted rename completes later.
        screen.findViewById(R.id.button).performClick();
        return screen;
    }

    @Test
    public void renamesAFolderOfTheGroup() throws Exception {
        GroupRenameActivity screen = rename("Trails");
        login.await(screen::isFinishing);
        // An OK result whose node carries the new name is what the opener receives.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("Trails", ((FileNode) shadowOf(screen).getResultIntent().getSerializableExtra("node")).name);

        // The server must list the same single folder under its new name.
        List<FileNode> files = rootFiles();
        assertEquals(1, files.size());
        assertEquals("Trails", files.get(0).name);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        GroupRenameActivity screen = rename("");
        // The hint string shows as a toast, the screen stays open, and the server still lists
        // Maps.
        assertEquals(screen.getString(R.string.create_folder_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertEquals("Maps", rootFiles().get(0).name);
    }
}
