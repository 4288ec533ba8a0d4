/*
 * Fills GroupCreateActivity's name, description and join-code fields and presses create, against
 * the login and cloud servers of the rule chain. A successful create must finish the screen with
 * RESULT_OK and a serialized GroupInfo2 under "group". The user's groups on the server, read
 * through session.myGroups(), must then hold exactly that group with its code. A blank name must
 * be refused with a toast and leave the server's group list empty.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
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

/** Creating a group on GroupCreateActivity: the new group comes back to its caller and is in the user's groups. */
@RunWith(RobolectricTestRunner.class)
public class GroupCreateScreenTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Only the name varies; the description and code are fixed. The click happens before
     * returning, so callers only wait or assert.
     */
    private GroupCreateActivity create(String name) {
        GroupCreateActivity screen = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.group_name_view)).setText(name);
        ((EditText) screen.findViewById(R.id.desc)).setText("weekend walks");
        ((EditText) screen.findViewById(R.id.edit_code)).setText("1234");
        screen.findViewById(R.id.group_create).performClick();
        return screen;
    }

    private List<GroupInfo2> myGroups() throws Exception {
        return session.myGroups();
    }

    @Test
    public void createsAGroupFromTheScreen() throws Exception {
        GroupCreateActivity screen = create("Hiking");
        // Result code and intent are read only after the screen is finishing, since the create
        // answers asynchronously.
        login.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GroupInfo2 made = (GroupInfo2) shadowOf(screen).getResultIntent().getSerializableExtra("group");
        assertEquals("Hiking", made.name);
        assertEquals(1, made.role);

        // Read from the server rather than the screen's result, so this confirms the group was
        // stored with the typed code.
        List<GroupInfo2> mine = myGroups();
        assertEquals(1, mine.size());
        assertEquals(made.gid, mine.get(0).gid);
        assertEquals("1234", mine.get(0).code);
    }

    @Test
    public void anEmptyNameIsRefused() throws Exception {
        // A name of two spaces must count as empty.
        GroupCreateActivity screen = create("  ");
        // The toast is checked right after the click with no wait, so the refusal is expected
        // without a server round trip.
        assertEquals(screen.getString(R.string.group_create_hint), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertTrue(myGroups().isEmpty());
    }
}
