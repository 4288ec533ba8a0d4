/*
 * Sends a friend request from the signed-in user to a second user made with OtherUser, then checks
 * FriendsActivity's list both after that user confirms and while the request is still pending.
 * askLiLei calls the album manager's addFriend with a CloudSession.Answer, takes the reply from
 * answer() and requires that it did not fail.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend request, confirmed by the other user, and the friends list on FriendsActivity. */
@RunWith(RobolectricTestRunner.class)
public class FriendAddTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** Asks Li Lei to be a friend, as the add-friend screens do; the request waits for him. */
    private OtherUser askLiLei() throws Exception {
        OtherUser li = new OtherUser(session);
        // Answer is an inner class of the session, so it is created from this session instance.
        CloudSession.Answer add = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().addFriend(add, li.signIn.result.qid, "", "Hi, it's Han");
        CloudItem asked = (CloudItem) add.answer();
        assertFalse(add.failed);
        assertEquals(2, asked.sortOrder);
        return li;
    }

    @Test
    public void listsAFriendWhoConfirmed() throws Exception {
        OtherUser li = askLiLei();
        // The other user confirms by calling the server directly, naming the signed-in user by the
        // qid taken from the session.
        li.call("User.confirmFriend", "pass=1&fqid=" + GlobalManager.getInstance().getSession().user.userCenterUser.qid);

        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // The list must reach exactly one entry, and that entry's fileId must be the friend's qid.
        login.await(() -> screen.adapter.getCount() == 1);
        assertEquals(li.signIn.result.qid, screen.adapter.getFriend(0).fileId);
    }

    @Test
    public void anUnconfirmedRequestIsNotAFriend() throws Exception {
        askLiLei();
        FriendsActivity screen = Robolectric.buildActivity(FriendsActivity.class).setup().get();
        // The wait ends once the title layout is gone. By then the empty layout must be visible
        // and the adapter must hold nothing.
        login.await(() -> screen.titleLayout.getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, screen.emptyLayout.getVisibility());
        assertEquals(0, screen.adapter.getCount());
    }
}
