/*
 * Checks accepting a friend request on FriendsNewActivity: another account asks the user, and the
 * screen lists that one request with state request_me. Its btnOK must turn the state to friend.
 * The other account's friend list then confirms the user's qid from the server.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.FriendState;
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

/** FriendsNewActivity lists a request to the user; accepting it makes them friends. */
@RunWith(RobolectricTestRunner.class)
public class FriendsNewConfirmTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void acceptsARequest() throws Exception {
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        OtherUser li = new OtherUser(session);
        li.call("User.addFriend", "fqid=" + me + "&desc=Hi");

        // EXTRA_COUNT 1 matches the one pending request.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendsNewActivity.class).putExtra(FriendsNewActivity.EXTRA_COUNT, 1);
        FriendsNewActivity screen = Robolectric.buildActivity(FriendsNewActivity.class, open).setup().get();
        login.await(() -> screen.adapter.getCount() == 1);
        assertEquals(li.signIn.result.qid, screen.adapter.getItem(0).userId);
        assertEquals(FriendState.request_me, screen.adapter.getItem(0).state);

        // The row is built in a throwaway FrameLayout parent just to reach its button.
        View row = screen.adapter.getView(0, null, new FrameLayout(screen));
        row.findViewById(R.id.btnOK).performClick();
        login.await(() -> screen.adapter.getItem(0).state == FriendState.friend);
        // After acceptance the other account's list queried with status=0 must have the user as
        // its first entry.
        assertEquals(me, li.call("User.getFriends", "status=0").getJSONArray("list").getJSONObject(0).getString("fqid"));
    }
}
