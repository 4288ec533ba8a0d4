/*
 * Checks that the friends list reflects a friend accepted elsewhere, both on a list left open and
 * on one opened afresh. One friend exists before the list first shows, giving two rows. A second
 * user then sends a request that the user accepts on FriendsNewActivity. After that the open list
 * must reach three rows, and a newly opened one must show three as well.
 */
package com.qihoo.yunpan.album.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.phone.activity.AllFriendsActivity;
import com.qihoo.yunpan.phone.activity.MainScreen;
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

/** The friends list (the shares tab's title button) lists a friend accepted on FriendsNewActivity after it was shown. */
@RunWith(RobolectricTestRunner.class)
public class AllFriendsAcceptedTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** Opens the friends list from the main screen; gives its list once it shows count rows (the header and the friends). */
    private ListView friends(MainScreen main, int count) throws Exception {
        AllFriendsActivity screen = Robolectric.buildActivity(AllFriendsActivity.class, main.tap(1, R.id.ac_title_right_icon))
                .setup().get();
        // The list is reached through alphaView's parent rather than by id on the activity.
        ListView list = (ListView) ((View) screen.findViewById(R.id.alphaView).getParent()).findViewById(R.id.list);
        // The adapter may be unset at first, so it is null-checked before counting.
        login.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        return list;
    }

    @Test
    public void listsAFriendAcceptedAfterItWasShown() throws Exception {
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        OtherUser li = new OtherUser(session);
        CloudSession.Answer add = session.new Answer();
        // The user asks first with a message and the other account confirms with pass=1, so they
        // are friends before the list is shown.
        GlobalManager.getInstance().getAlbumManager().addFriend(add, li.signIn.result.qid, "", "Hi, it's Han");
        add.answer();
        li.call("User.confirmFriend", "pass=1&fqid=" + me);
        MainScreen main = new MainScreen();
        ListView shown = friends(main, 2);

        OtherUser wang = new OtherUser(session, "wang.wu@example.com");
        wang.call("User.addFriend", "fqid=" + me + "&desc=Hi");
        // EXTRA_COUNT is 1, matching the single pending request.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FriendsNewActivity.class).putExtra(FriendsNewActivity.EXTRA_COUNT, 1);
        FriendsNewActivity requests = Robolectric.buildActivity(FriendsNewActivity.class, open).setup().get();
        login.await(() -> requests.adapter.getCount() == 1);
        requests.adapter.getView(0, null, new FrameLayout(requests)).findViewById(R.id.btnOK).performClick();
        login.await(() -> requests.adapter.getItem(0).state == FriendState.friend);

        // Reusing shown checks that the already open list updates without being rebuilt.
        login.await(() -> shown.getAdapter().getCount() == 3); // the list still open
        friends(main, 3); // and opened again
    }
}
