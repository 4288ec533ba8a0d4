/*
 * Sets up a group holding the file peak.jpg and the folder Maps, then opens it the way a user
 * would. The user taps "my groups" on the finds tab and then the group's row in the list. Before
 * each test, openGroup leaves the group's file view in the files field. The helpers tick one row
 * by name, tap a toolbar item, and return the picker intent that screen started. Each test then
 * hands a chosen destination back as that picker's result and checks the outcome on the server.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.ViewGroup;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.api2.GroupApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.group.fragment.GroupListFragment;
import com.qihoo.yunpan.phone.activity.MainScreen;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** A group holding the file peak.jpg and the folder Maps, opened from the finds tab's group list, and its file toolbar. */
@RunWith(RobolectricTestRunner.class)
public class GroupFileJobsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);
    /**
     * These fields are filled by openGroup before each test and read by the helpers and tests.
     */
    private User user;
    private GroupInfo2 group;
    private GroupActivity screen;
    private GroupMainActivity files;

    @Before
    public void openGroup() throws Exception {
        user = GlobalManager.getInstance().getUser();
        // The photo goes into /Trips on the drive, not its root, so the save-to-drive test can
        // later tell a new copy at the root from this one.
        FileNode drive = session.upload("/Trips/peak.jpg", "not really a jpeg".getBytes());
        group = session.newGroup("Hiking", "");
        // Copying the file in and creating Maps gives the group root exactly two items, which is
        // the count awaited below.
        GroupApi.dumpFilesFromPanToGroup(group, new ArrayList<>(Collections.singletonList(drive)), "/", user);
        GroupApi.createDir(group, "/Maps/", user);

        // The intent is the one the finds tab's my-groups entry starts.
        screen = Robolectric.buildActivity(GroupActivity.class, new MainScreen().tap(2, R.id.my_group)).setup().get();
        ViewGroup shown = (ViewGroup) ((GroupListFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.frag_container)).getView().findViewById(R.id.listContainer);
        // The container first holds some other view, so the wait needs both the list view in place
        // and its one group loaded.
        login.await(() -> shown.getChildAt(0) instanceof GroupListView && ((GroupListView) shown.getChildAt(0)).adapter.getCount() == 1);
        GroupListView list = (GroupListView) shown.getChildAt(0);
        // getView builds a fresh row for position 0 with no recycled view; clicking its itemLayout
        // opens the group as a tap would.
        list.adapter.getView(0, null, list.listView).findViewById(R.id.itemLayout).performClick();
        // Opening the group replaces the container's child with the group's file view; two items
        // means both peak.jpg and Maps have loaded.
        login.await(() -> shown.getChildAt(0) instanceof GroupMainActivity
                && ((GroupMainActivity) shown.getChildAt(0)).listAdapter.getItemCount() == 2);
        files = (GroupMainActivity) shown.getChildAt(0);
    }

    /**
     * Returns the listed node with that exact name, checked in adapter order. A missing name
     * throws AssertionError, so the test fails there rather than later on a null.
     */
    private FileNode shown(String name) {
        for (FileNode n : files.listAdapter.getItems()) {
            if (n.name.equals(name)) {
                return n;
            }
        }
        throw new AssertionError(name + " not shown");
    }

    /** Ticks the file's row and taps the toolbar's item; gives the picker it starts, as the picker's result. */
    private Intent onSelected(String name, int toolbarItem) {
        // The position passed is the node's index in the adapter's items, so the click ticks that
        // row.
        files.onItemClick(null, 1, files.listAdapter.getItems().indexOf(shown(name)));
        files.bottomToolBar.performItemClick(toolbarItem);
        // getNextStartedActivityForResult takes the intent off Robolectric's queue of started
        // activities, so each call sees the next one.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void savesAFileToTheDrive() throws Exception {
        Intent picker = onSelected("peak.jpg", 128); // save to my drive
        // The extra "/" names the drive root as the destination.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("fileName", "/"));
        // The wait ends once listing the drive root shows peak.jpg, which only a new copy can
        // cause, because the original sits in /Trips.
        login.await(() -> {
            for (FileNode n : FileApi.listNodes(FileNode.RootNode, "", user)) {
                if (n.name.equals("peak.jpg")) {
                    return true;
                }
            }
            return false;
        });
    }

    @SuppressWarnings("unchecked")
    @Test
    public void movesAFileIntoAFolder() throws Exception {
        // Maps is read before the move, while it is still shown, and is passed back as the chosen
        // folder node.
        FileNode maps = shown("Maps");
        Intent picker = onSelected("peak.jpg", 32); // move
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("node", maps));
        // A toast marks the move's completion; its text must be the move-success string filled
        // with the file and folder names.
        login.await(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(screen.getString(R.string.move_success, "peak.jpg", "Maps"), ShadowToast.getTextOfLatestToast());
        CloudSession.Answer inMaps = session.new Answer();
        // Listing Maps' children from the server shows the file now sits inside it.
        GlobalManager.getInstance().getGroupManager().loadChildren(inMaps, group, maps, true, false);
        assertEquals("peak.jpg", ((Pair<List<FileNode>, Boolean>) inMaps.answer()).first.get(0).name);
    }
}
