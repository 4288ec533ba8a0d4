/*
 * Has another user create a group on the server, finds it by gid on GroupSeachActivity, and joins
 * it on GroupJoinActivity with a typed code. The search screen hands the found group on through an
 * intent started for result, which the test takes and builds by hand. With the right code the
 * screen finishes with RESULT_OK and the group is in the user's groups, and a second search shows
 * the already-joined toast and opens nothing. A wrong code must show some toast and leave the
 * user's groups empty.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Joining another user's group by its id and join code on GroupSeachActivity and GroupJoinActivity. */
@RunWith(RobolectricTestRunner.class)
public class GroupJoinTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** A group made by another user with the join code "4321" and an introduction; gives its gid. */
    private String othersGroup() throws Exception {
        // Spaces are sent as + in the query, and the join screen must show them back as "Book
        // club" and "Monthly reads".
        return new OtherUser(session).call("GroupInfo.create", "name=Book+club&intro=Monthly+reads&code=4321").getString("gid");
    }

    /**
     * Types the gid and presses search, then returns without waiting for the answer.
     */
    private GroupSeachActivity search(String gid) {
        GroupSeachActivity search = Robolectric.buildActivity(GroupSeachActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.edit_query)).setText(gid);
        search.findViewById(R.id.button).performClick();
        return search;
    }

    /** Finds the group on the search screen and opens its join screen with the code typed. */
    private GroupJoinActivity join(String gid, String code) throws Exception {
        GroupSeachActivity search = search(gid);
        // The search answer is asynchronous, so the test waits until a started-for-result intent
        // exists; peek leaves it queued for the get on the next line.
        login.await(() -> shadowOf(search).peekNextStartedActivityForResult() != null);
        Intent shown = shadowOf(search).getNextStartedActivityForResult().intent;
        GroupJoinActivity screen = Robolectric.buildActivity(GroupJoinActivity.class, shown).setup().get();
        // The group data passed on from the search is checked before the code is typed.
        assertEquals("Book club", screen.group.name);
        assertEquals("Monthly reads", ((TextView) screen.findViewById(R.id.group_detail_introduce)).getText().toString());
        ((EditText) screen.findViewById(R.id.edit_code)).setText(code);
        screen.findViewById(R.id.group_detail_join).performClick();
        return screen;
    }

    private List<GroupInfo2> myGroups() throws Exception {
        return session.myGroups();
    }

    @Test
    public void joinsAGroupWithItsCode() throws Exception {
        String gid = othersGroup();
        GroupJoinActivity screen = join(gid, "4321");
        login.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());

        List<GroupInfo2> mine = myGroups();
        assertEquals(1, mine.size());
        assertEquals(gid, mine.get(0).gid);
        // The joiner's role is 5 here, where the creator in GroupCreateScreenTest gets 1.
        assertEquals(5, mine.get(0).role);

        // A search after joining must not open the join screen: it shows the group_joined toast
        // and starts no activity.
        GroupSeachActivity again = search(gid);
        login.await(() -> again.getString(R.string.group_joined).equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(again).peekNextStartedActivityForResult());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        GroupJoinActivity screen = join(othersGroup(), "1111");
        // Any toast ends the wait; its text is not checked.
        login.await(() -> ShadowToast.shownToastCount() > 0);
        assertFalse(screen.isFinishing());
        assertTrue(myGroups().isEmpty());
    }
}
