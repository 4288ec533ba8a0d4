/*
 * Makes the signed-in user and a second account friends on the server, then goes through the UI to
 * edit that friend's remark. The route is MainScreen's tapped intent to AllFriendsActivity, a row
 * click, and the profile screen that click started. The profile's name layout is clicked once to
 * start editing and once to save. Finally the friend list is read again through FriendListRequest,
 * so the check sees what the request returns rather than what the profile shows.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.api2.FriendListRequest;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.AllFriendsActivity;
import com.qihoo.yunpan.phone.activity.MainScreen;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend's remark, edited on his profile (AlbumUserInfoActivity) opened from the friends list. */
@RunWith(RobolectricTestRunner.class)
public class FriendRemarkTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @SuppressWarnings("unchecked")
    @Test
    public void savesAFriendsRemark() throws Exception {
        OtherUser li = new OtherUser(session);
        CloudSession.Answer add = session.new Answer();
        // The add request goes to the other account's qid, with an empty second argument and a
        // greeting.
        GlobalManager.getInstance().getAlbumManager().addFriend(add, li.signIn.result.qid, "", "Hi, it's Han");
        // The add's answer is taken before the confirmation is sent, so the other side confirms a
        // request that already exists.
        add.answer();
        // The other account confirms with pass=1, naming the signed-in user's qid as fqid.
        li.call("User.confirmFriend", "pass=1&fqid=" + GlobalManager.getInstance().getSession().user.userCenterUser.qid);

        AllFriendsActivity friends = Robolectric.buildActivity(AllFriendsActivity.class,
                new MainScreen().tap(1, R.id.ac_title_right_icon)).setup().get();
        // The list is found through alphaView's parent, so it is the list that sits beside the
        // alpha index.
        ListView list = (ListView) ((View) friends.findViewById(R.id.alphaView).getParent()).findViewById(R.id.list);
        // Polls until the adapter holds 2 rows, then clicks row 1, which the test takes to be the
        // friend.
        login.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        AlbumUserInfoActivity profile = Robolectric.buildActivity(AlbumUserInfoActivity.class,
                shadowOf(friends).getNextStartedActivity()).setup().get();
        profile.findViewById(R.id.album_edit_name_layout).performClick(); // edit
        profile.remarkEditor.edit.setText("Lei from school");
        profile.findViewById(R.id.album_edit_name_layout).performClick(); // save
        // The save runs in the background, and editing turns false only once it has completed.
        login.await(() -> !profile.remarkEditor.editing);

        // The request is built and parsed directly, with no screen in between.
        FriendListRequest request = new FriendListRequest(5);
        List<CloudItem> mine = (List<CloudItem>) request.parseResponse(request.buildParams(GlobalManager.getInstance().getUser(), ""));
        // Index 0 is checked because the only friend is the one just edited.
        assertEquals("Lei from school", mine.get(0).remark);
    }
}
