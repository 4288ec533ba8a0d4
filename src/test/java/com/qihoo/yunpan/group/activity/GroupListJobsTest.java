/*
 * Works on the group list that the finds tab's "my groups" entry opens, and on the groups reached
 * from it. Every screen is built by Robolectric from the intent the previous one started. Results
 * are passed back by hand with next and back, which must be called in that order. next only peeks
 * at the queued intent, and back then takes that same intent off the queue. The helpers wait on
 * whatever the list container shows, either a list of groups or one group's files. The tests cover
 * making a folder from a group's more menu, searching its members, another user's groups, and
 * creating a group from the list.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.PopupMenu;

import com.actionbarsherlock.internal.view.ActionProviderWrapper;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.group.fragment.GroupListFragment;
import com.qihoo.yunpan.phone.activity.MainScreen;
import com.qihoo.yunpan.phone.misc.CustomActionProviderImpl;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group list that the finds tab's "my groups" opens (GroupActivity), and the groups opened from it. */
@RunWith(RobolectricTestRunner.class)
public class GroupListJobsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Returns the container's only child, or null when it is empty. The await checks below treat
     * null as neither view, so they keep waiting.
     */
    private static View shown(GroupActivity screen) {
        GroupListFragment fragment = (GroupListFragment) screen.getSupportFragmentManager().findFragmentById(R.id.frag_container);
        ViewGroup container = (ViewGroup) fragment.getView().findViewById(R.id.listContainer);
        return container.getChildCount() == 0 ? null : container.getChildAt(0);
    }

    /** GroupActivity as the intent starts it, once it shows a list of count groups or a group's files. */
    private GroupActivity start(Intent started, int count) throws Exception {
        GroupActivity screen = Robolectric.buildActivity(GroupActivity.class, started).setup().get();
        login.await(() -> shown(screen) instanceof GroupListView ? ((GroupListView) shown(screen)).adapter.getCount() == count
                : shown(screen) instanceof GroupMainActivity && ((GroupMainActivity) shown(screen)).currentNode != null);
        return screen;
    }

    /** Gives the screen that the activity started for a result, built from its intent. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        return Robolectric.buildActivity(type, shadowOf(from).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** Hands the activity's result to the screen that started it for one, as Android does. */
    private static void back(Activity screen, Activity to) {
        shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
    }

    /** Taps the first group of the list; gives the group's files once they show. */
    private GroupMainActivity openFirstGroup(GroupActivity screen) throws Exception {
        GroupListView list = (GroupListView) shown(screen);
        // A fresh row view for position 0 is built and its itemLayout clicked, as a tap on the
        // first group would.
        list.adapter.getView(0, null, list.listView).findViewById(R.id.itemLayout).performClick();
        login.await(() -> shown(screen) instanceof GroupMainActivity && ((GroupMainActivity) shown(screen)).currentNode != null);
        return (GroupMainActivity) shown(screen);
    }

    /** Picks the item of the group's "more" menu as the action bar shows it. */
    private static void more(GroupActivity screen, int item) {
        // The PopupMenu only supplies an empty Menu object; the screen's own onCreatePanelMenu
        // fills it the way the window asks for the options menu.
        Menu menu = new PopupMenu(screen, shown(screen)).getMenu(); // the action bar's menu, as the window asks for it
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        ActionProviderWrapper more = (ActionProviderWrapper) menu.findItem(R.id.group_more_entry).getActionProvider();
        // The provider's action view is built first, as the action bar would, before an index is
        // selected on the unwrapped provider.
        more.onCreateActionView();
        ((CustomActionProviderImpl) more.unwrap()).onIndexSelected(item);
    }

    /**
     * Creates a group through the manager and returns the GroupInfo2 its answer gives.
     */
    private GroupInfo2 newGroup(String name, String code) throws Exception {
        CloudSession.Answer create = session.new Answer();
        GlobalManager.getInstance().getGroupManager().createGroup(create, name, "", code);
        return (GroupInfo2) create.answer();
    }

    @Test
    public void opensATappedGroupAndMakesAFolderFromItsMoreMenu() throws Exception {
        newGroup("Hiking", "");
        // Exactly one group exists, so the list is awaited with a count of 1.
        GroupActivity screen = start(new MainScreen().tap(2, R.id.my_group), 1);
        GroupMainActivity group = openFirstGroup(screen);
        assertEquals("Hiking", group.currentGroup.name);

        more(screen, 0); // "new folder"
        GroupCreateFolderActivity folder = next(screen, GroupCreateFolderActivity.class);
        ((EditText) folder.findViewById(R.id.et_name)).setText("Maps");
        folder.findViewById(R.id.btn_create).performClick();
        login.await(folder::isFinishing);
        back(folder, screen);
        // Once the create result is passed back, the group's file list must show Maps first.
        assertEquals("Maps", group.listAdapter.getItemAt(0).name);
    }

    @Test
    public void searchesTheGroupsMembers() throws Exception {
        // The join code is set so the second user's apply-join with the same code admits him,
        // giving two members.
        String gid = newGroup("Hiking", "1234").gid;
        OtherUser li = new OtherUser(session);
        li.call("GroupInfo.applyJoin", "gid=" + gid + "&code=1234");
        GroupActivity screen = start(new MainScreen().tap(2, R.id.my_group), 1);
        openFirstGroup(screen);
        more(screen, 2); // "members"
        // The members screen is started without a result, so it is read from the plain started
        // queue.
        GroupMemberManageActivity members = Robolectric.buildActivity(GroupMemberManageActivity.class,
                shadowOf(screen).getNextStartedActivity()).setup().get();
        login.await(() -> members.members.size() == 2);
        members.searchEdit.setText(li.signIn.result.qid); // his name holds his qid
        members.findViewById(R.id.search_view).performClick();
        // Exactly one search match is expected, and it must be the second user.
        login.await(() -> members.searchMembers.size() == 1);
        assertEquals(li.signIn.result.qid, members.searchMembers.get(0).recipientId);
    }

    @Test
    public void listsAnotherUsersGroups() throws Exception {
        OtherUser li = new OtherUser(session);
        li.call("GroupInfo.create", "name=Book+club&code=4321");
        // The qid extra selects whose groups to list; the screen must show the single group that
        // user created.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupListOtherUserActivity.class)
                .putExtra("qid", li.signIn.result.qid).putExtra("name", "Li Lei");
        GroupListOtherUserActivity screen = Robolectric.buildActivity(GroupListOtherUserActivity.class, open).setup().get();
        login.await(() -> screen.adapter.getCount() == 1);
        assertEquals("Book club", ((GroupInfo2) screen.adapter.getItem(0)).name);
    }

    @Test
    public void opensTheGroupMadeFromTheList() throws Exception {
        // With no groups the list is awaited empty, and its create row shows.
        GroupActivity screen = start(new MainScreen().tap(2, R.id.my_group), 0);
        GroupListView list = (GroupListView) shown(screen);
        // The create row is at adapter position 1, and clicking its create_group view starts the
        // create screen for a result.
        list.listView.getAdapter().getView(1, null, list.listView).findViewById(R.id.create_group).performClick(); // after the pull header
        GroupCreateActivity create = next(screen, GroupCreateActivity.class);
        ((EditText) create.findViewById(R.id.group_name_view)).setText("Hiking");
        create.findViewById(R.id.group_create).performClick();
        login.await(create::isFinishing);
        back(create, screen);
        // After the create result, GroupActivity starts itself again; that new screen opens
        // straight into the group, so the count 0 does not matter.
        GroupActivity opened = start(shadowOf(screen).getNextStartedActivity(), 0);
        assertEquals("Hiking", ((GroupMainActivity) shown(opened)).currentGroup.name);
    }
}
