/*
 * Walks adding a friend by mail: the friends list's add row starts FriendAddActivity for a result,
 * and a search finds the other account. The activity must finish with RESULT_OK and the found
 * user, and a request must show up on that user's side. Checks are made both on the returned
 * CloudItem and by polling the other account's friend list for the user's qid.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.AllFriendsActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Adding a friend by search: the friends list's add row opens FriendAddActivity; a found user gets a request. */
@RunWith(RobolectricTestRunner.class)
public class FriendAddSearchTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void findsAUserByMailAndAsksHim() throws Exception {
        OtherUser li = new OtherUser(session);
        li.call("User.getFriends", "status=3"); // Li Lei has used the app
        AllFriendsActivity friends = Robolectric.buildActivity(AllFriendsActivity.class).setup().get();
        friends.findViewById(R.id.freinds_new).performClick();
        // The add row starts its screen for a result, so the intent is taken from that queue.
        Intent open = shadowOf(friends).getNextStartedActivityForResult().intent;

        FriendAddActivity add = Robolectric.buildActivity(FriendAddActivity.class, open).setup().get();
        add.inputView.setText("li.lei@example.com");
        add.findViewById(R.id.btnSearch).performClick();
        login.await(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        CloudItem found = (CloudItem) shadowOf(add).getResultIntent().getSerializableExtra(FriendAddActivity.EXTRA_FRIEND);
        // The found user's qid comes back in the item's fileId.
        assertEquals(li.signIn.result.qid, found.fileId);

        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // Polled until the other account sees exactly one request.
        login.await(() -> li.call("User.getFriends", "status=3").getJSONArray("list").length() == 1);
        JSONObject asked = li.call("User.getFriends", "status=3").getJSONArray("list").getJSONObject(0);
        assertEquals(me, asked.getString("fqid"));
    }
}
