/*
 * Shows a group's details screen and has its creator edit two text fields through the edit screen
 * the details open for a result. The test creates a group with an introduction and a join code. It
 * waits for the details to show that code, then edits the introduction and afterwards the notice.
 * After each edit it waits for the details to show the new text, and finally checks the earlier
 * edit and the name are unchanged. Robolectric never runs the edit screen on its own, so the edit
 * helper builds it from the started intent and hands its result back by hand.
 */
package com.qihoo.yunpan.group.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** A group's details on GroupInfoActivity; its creator edits the introduction and the notice on GroupModifyInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoEditTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * The test creates exactly one group, so the first of the session's groups is that one.
     */
    private GroupInfo2 myGroup() throws Exception {
        return session.myGroups().get(0);
    }

    /**
     * setup() runs the details screen through its start-up, so its views exist before the waits
     * read them.
     */
    private GroupInfoActivity details(GroupInfo2 group) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), GroupInfoActivity.class).putExtra("group", group);
        return Robolectric.buildActivity(GroupInfoActivity.class, open).setup().get();
    }

    /**
     * Reads a TextView's current text as a String; the waits poll the screen through this.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks the item on the details, types the text on the edit screen it opens, saves, and hands the result back. */
    private void edit(GroupInfoActivity info, int item, String was, String now) throws Exception {
        info.findViewById(item).performClick();
        // getNextStartedActivityForResult takes the intent off the queue, so the next edit reads
        // the intent of its own click.
        ShadowActivity.IntentForResult shown = shadowOf(info).getNextStartedActivityForResult();
        GroupModifyInfoActivity screen = Robolectric.buildActivity(GroupModifyInfoActivity.class, shown.intent).setup().get();
        EditText content = (EditText) screen.findViewById(R.id.editText);
        assertEquals(was, content.getText().toString());
        content.setText(now);
        screen.findViewById(R.id.button).performClick();
        login.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        shadowOf(info).receiveResult(shown.intent, Activity.RESULT_OK, shadowOf(screen).getResultIntent());
    }

    @Test
    public void theCreatorEditsTheIntroductionAndTheNotice() throws Exception {
        CloudSession.Answer create = session.new Answer();
        // "1234" is the join code; the details showing it is the sign they have loaded.
        GlobalManager.getInstance().getGroupManager().createGroup(create, "Hiking", "weekend walks", "1234");
        create.answer();
        GroupInfoActivity info = details(myGroup());
        login.await(() -> "1234".equals(text(info, R.id.group_detail_code)));
        assertEquals("weekend walks", text(info, R.id.group_detail_introduce));

        edit(info, R.id.group_detail_introduce_item, "weekend walks", "Sunday hikes");
        login.await(() -> "Sunday hikes".equals(text(info, R.id.group_detail_introduce)));
        // The group was created without a notice, so the edit screen opens empty.
        edit(info, R.id.group_detail_notice_item, "", "Meet at nine");
        login.await(() -> "Meet at nine".equals(text(info, R.id.group_detail_notice)));
        // After the notice edit, the introduction from the first edit and the group name must be
        // unchanged.
        assertEquals("Sunday hikes", text(info, R.id.group_detail_introduce));
        assertEquals("Hiking", text(info, R.id.group_detail_name));
    }
}
