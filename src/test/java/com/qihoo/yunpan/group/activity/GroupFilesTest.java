/*
 * Works on a group's shared files through the group manager, the same calls the group's file list
 * makes. One test creates a group, makes a folder on the create-folder screen, and reads the group
 * root back. That root must then hold just that folder, marked as a directory. The other test has
 * a second user create a group with a join code and a folder. It then looks the group up through
 * its public info and expects loading its root to fail for this user, who never joined.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.util.Pair;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A group's shared files: a folder made on GroupCreateFolderActivity, listed as the group's file list loads it. */
@RunWith(RobolectricTestRunner.class)
public class GroupFilesTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Loads the group root (nid "0" with the group's gid) and returns the Answer itself, not the
     * list, so a caller can check failed. The value answer() returns is dropped; the call is made
     * only so that result and failed are read after the load.
     */
    private CloudSession.Answer rootOf(GroupInfo2 group) throws Exception {
        FileNode root = new FileNode();
        root.nid = "0";
        root.gid = group.gid;
        CloudSession.Answer list = session.new Answer();
        GlobalManager.getInstance().getGroupManager().loadChildren(list, group, root, true, false);
        list.answer();
        return list;
    }

    @Test
    public void makesAFolderInTheGroupAndListsIt() throws Exception {
        CloudSession.Answer create = session.new Answer();
        // The group comes from the manager's createGroup; the created GroupInfo2 is read from the
        // answer.
        GlobalManager.getInstance().getGroupManager().createGroup(create, "Hiking", "", "");
        GroupInfo2 group = (GroupInfo2) create.answer();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupCreateFolderActivity.class).putExtra("group", group);
        GroupCreateFolderActivity screen = Robolectric.buildActivity(GroupCreateFolderActivity.class, open).setup().get();
        ((EditText) screen.findViewById(R.id.et_name)).setText("Maps");
        screen.findViewById(R.id.btn_create).performClick();
        // The screen finishing signals the folder was made; only then is the root listed.
        login.await(screen::isFinishing);

        CloudSession.Answer list = rootOf(group);
        // The load must succeed before its result is cast and read.
        assertFalse(list.failed);
        @SuppressWarnings("unchecked")
        List<FileNode> files = ((Pair<List<FileNode>, Boolean>) list.result).first;
        assertEquals(1, files.size());
        assertEquals("Maps", files.get(0).name);
        assertTrue(files.get(0).isDir());
    }

    @Test
    public void aNonMemberCannotSeeTheGroupsFiles() throws Exception {
        // This user is never befriended and never joins, so the group below is not his.
        OtherUser other = new OtherUser(session);
        String gid = other.call("GroupInfo.create", "name=Book+club&code=4321").getString("gid");
        // The path is URL-encoded and stands for "/Reading/", so the group has a folder to hide.
        other.call("GroupFile.createDir", "gid=" + gid + "&path=%2FReading%2F");
        CloudSession.Answer found = session.new Answer();
        // The public lookup gives a usable GroupInfo2 even for a group the user is not a member
        // of.
        GlobalManager.getInstance().getGroupManager().getPublicGroupInfo(found, gid);
        // Loading that group's root must end in failure rather than an empty list.
        assertTrue(rootOf((GroupInfo2) found.answer()).failed);
    }
}
