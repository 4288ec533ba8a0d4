/*
 * Runs GroupMemberManageActivity for a group the user creates on the server, with one befriended
 * other user available to add. Adding goes through the add-member menu item and
 * FriendSelectActivity, with the picker's result handed back by hand through receiveResult.
 * Removing goes through the delete menu item, an item click, the overlay's delete button and a
 * confirm dialog. After each step the test waits on the screen's members list, advancing the main
 * looper between checks.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.beans.AlbumBean;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The creator of a group adds a friend on GroupMemberManageActivity (picked on FriendSelectActivity) and removes him again. */
@RunWith(RobolectricTestRunner.class)
public class GroupMembersTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** Li Lei, a friend of the user's. */
    private OtherUser friend() throws Exception {
        // befriend gives back the same OtherUser, now a friend of the signed-in user.
        return new OtherUser(session).befriend();
    }

    private GroupInfo2 myGroup() throws Exception {
        return session.newGroup("Hiking", "1234");
    }

    /**
     * Each poll advances the main looper by 100 ms, so messages posted with a delay up to that
     * time run before members is checked.
     */
    private void awaitMembers(GroupMemberManageActivity screen, int count) throws Exception {
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return screen.members.size() == count;
        });
    }

    @Test
    public void addsAFriendAndRemovesHim() throws Exception {
        OtherUser li = friend();
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupMemberManageActivity.class)
                .putExtra("group", myGroup());
        GroupMemberManageActivity screen = Robolectric.buildActivity(GroupMemberManageActivity.class, open).setup().get();
        // At the start the only member is the creator.
        awaitMembers(screen, 1);

        shadowOf(screen).clickMenuItem(R.id.group_add_member);
        ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        FriendSelectActivity friends = Robolectric.buildActivity(FriendSelectActivity.class, pick.intent).setup().get();
        ListView list = (ListView) friends.findViewById(R.id.list);
        // The picker must list exactly the one friend.
        login.await(() -> friends.adapter.getCount() == 1);
        // Ticks the select control on a row built from the adapter, then confirms with OK.
        friends.adapter.getView(0, null, list).findViewById(R.id.ca_select).performClick();
        friends.findViewById(R.id.btnOK).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(friends).getResultCode());
        // Robolectric does not pass results between activities, so the picker's result is
        // delivered to the screen under the original request intent.
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(friends).getResultIntent());
        awaitMembers(screen, 2);
        // The new friend is expected second, after the creator.
        AlbumBean added = screen.members.get(1);
        assertEquals(li.signIn.result.qid, added.recipientId);

        shadowOf(screen).clickMenuItem(R.id.group_del_member);
        // ListView positions include header views, so the header count is added to reach member
        // index 1, the friend.
        screen.listView.performItemClick(null, 1 + screen.listView.getHeaderViewsCount(), 0);
        screen.overlayLayout.findViewById(R.id.group_del_member).performClick();
        // The removal is confirmed in the latest dialog before the list is awaited again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        awaitMembers(screen, 1);
        assertEquals(GlobalManager.getInstance().getSession().user.userCenterUser.qid, screen.members.get(0).recipientId);
    }
}
