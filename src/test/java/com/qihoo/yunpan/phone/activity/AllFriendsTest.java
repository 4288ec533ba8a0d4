/*
 * Checks that a friend made with OtherUser.befriend appears in AllFriendsActivity's list once the
 * list has loaded. The login rule is the outer link of the chain, so the session it feeds is set
 * up after it and torn down before it.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.AlbumBase;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends list on AllFriendsActivity (the shares tab's title button) lists a friend who confirmed. */
@RunWith(RobolectricTestRunner.class)
public class AllFriendsTest {
    private final LoginServerRule login = new LoginServerRule();
    /**
     * The session is built from the login rule, and for that reason the two are joined in a
     * RuleChain rather than declared as separate rules with no fixed order.
     */
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void listsAConfirmedFriend() throws Exception {
        OtherUser li = new OtherUser(session).befriend();

        AllFriendsActivity screen = Robolectric.buildActivity(AllFriendsActivity.class).setup().get();
        // The list is not looked up on the screen directly but inside the alpha view's parent
        // container.
        ListView list = (ListView) ((View) screen.findViewById(R.id.alphaView).getParent()).findViewById(R.id.list);
        login.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2); // the header and the friend
        // The friend's qid must equal the qid the other user got when signing in.
        assertEquals(li.signIn.result.qid, ((AlbumBase) list.getAdapter().getItem(1)).getQid());
    }
}
