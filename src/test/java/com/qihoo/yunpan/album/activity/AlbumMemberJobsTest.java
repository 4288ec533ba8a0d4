/*
 * Drives four album member screens and a user detail screen against the test servers, each with a
 * second account that is already a friend. The @Before step makes that friendship from both sides,
 * so each test starts with one friend to list, add, kick, invite or accept. Tests build an album
 * through the session and open a screen with the album under the "album" extra. They act through
 * adapters, menu items and dialogs, then await server state, read again on each poll through
 * memberCount or the other account's calls.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An album's member jobs, tried with a friend (Li Lei) on the album's member screens. */
@RunWith(RobolectricTestRunner.class)
public class AlbumMemberJobsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Set anew before each test; liQid keeps the other account's qid from its sign-in result.
     */
    private OtherUser li;
    private String liQid;

    @Before
    public void befriendLi() throws Exception {
        li = new OtherUser(session);
        liQid = li.signIn.result.qid;
        // The other account asks first; the user's addFriend through the album manager then
        // completes the pair, and answer() takes that call's outcome before any test body runs.
        li.call("User.addFriend", "fqid=" + GlobalManager.getInstance().getSession().user.userCenterUser.qid);
        CloudSession.Answer added = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().addFriend(added, liQid, "", "");
        added.answer();
    }

    /**
     * Runs inside await conditions, so the album is looked up by id on every poll instead of read
     * from the object the test holds.
     */
    private int memberCount(AlbumInfo album) throws Exception {
        return session.album(album.albumId).imageHeight;
    }

    /**
     * Every member screen here takes the album under the plain "album" key.
     */
    private static Intent open(Class<?> screen, AlbumInfo album) {
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("album", album);
    }

    @Test
    public void addsTheFriendAsMember() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        AlbumMemberAddActivity screen = Robolectric.buildActivity(AlbumMemberAddActivity.class,
                open(AlbumMemberAddActivity.class, album)).setup().get();
        // A new album's friend list should hold the single friend made in setup.
        login.await(() -> screen.memberAdapter.getCount() == 1);
        screen.memberAdapter.getView(0, null, screen.listView).findViewById(R.id.ca_select).performClick();
        // The btnOK menu item opens the confirm dialog, whose positive button sends the add; the
        // count then goes from 1, the creator alone, to 2.
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, R.id.btnOK, 0, 0, ""));
        ((AlertDialog) screen.confirmDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login.await(() -> memberCount(album) == 2);
    }

    @Test
    public void kicksAMemberTickedInSelectMode() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        li.call("Member.applyJoin", "xid=" + album.albumId);
        AlbumMemberManageActivity screen = Robolectric.buildActivity(AlbumMemberManageActivity.class,
                open(AlbumMemberManageActivity.class, album)).setup().get();
        // Two rows after the join: the creator and the joined account, which the test takes as row
        // 1.
        login.await(() -> screen.memberAdapter.getCount() == 2);
        // The first btnOK switches to select mode; the second, after the tick, opens the kick
        // dialog.
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, R.id.btnOK, 0, 0, ""));
        View liRow = screen.memberAdapter.getView(1, null, screen.memberList);
        screen.memberList.performItemClick(liRow, 1, 1);
        // The row is rebuilt from its old view so the assertion sees the tick that the item click
        // set.
        liRow = screen.memberAdapter.getView(1, liRow, screen.memberList);
        assertEquals(View.VISIBLE, liRow.findViewById(R.id.ca_select).getVisibility());
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, R.id.btnOK, 0, 0, ""));
        ((AlertDialog) screen.dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login.await(() -> memberCount(album) == 1);
    }

    @Test
    public void invitesATickedFriend() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        AlbumInviteFriendsActivity screen = Robolectric.buildActivity(AlbumInviteFriendsActivity.class,
                open(AlbumInviteFriendsActivity.class, album)).setup().get();
        ListView friends = (ListView) screen.findViewById(R.id.listView);
        // Waits until the adapter holds the one friend; its tick must already show before it is
        // clicked.
        login.await(() -> friends.getAdapter().getCount() == 1);
        View tick = friends.getAdapter().getView(0, null, friends).findViewById(R.id.ca_select);
        assertEquals(View.VISIBLE, tick.getVisibility());
        tick.performClick();
        screen.findViewById(R.id.btnOK).performClick();
        // Success is read from the invited account's side: one notice of type 202 in its list.
        login.await(() -> li.call("Notice.getList", "type=202").getJSONArray("list").length() == 1);
    }

    @Test
    public void acceptsAJoinRequest() throws Exception {
        AlbumInfo info = new AlbumInfo();
        info.name = "Holiday";
        info.sortOrder = 1; // join asks the creator
        CloudSession.Answer made = session.new Answer();
        // createAlbum is called directly instead of session.newAlbum so the info can carry
        // sortOrder 1.
        GlobalManager.getInstance().getAlbumManager().createAlbum(made, info);
        AlbumInfo album = (AlbumInfo) made.answer();
        li.call("Member.applyJoin", "xid=" + album.albumId);

        AlbumMembersValidateActivity screen = Robolectric.buildActivity(AlbumMembersValidateActivity.class,
                open(AlbumMembersValidateActivity.class, album)).setup().get();
        login.await(() -> screen.adapter.getCount() == 1);
        View row = screen.adapter.getView(0, null, new FrameLayout(screen));
        assertEquals(li.signIn.result.nickname,
                ((TextView) row.findViewById(R.id.album_invite_friend_item_name)).getText().toString());
        ((Button) row.findViewById(R.id.btnAccept)).performClick();
        // After the accept the member count reaches 2 and, with no request left, the empty view
        // shows.
        login.await(() -> memberCount(album) == 2);
        login.await(() -> screen.findViewById(R.id.empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void showsTheFriendsDetail() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumOlderUserInfoActivity.class)
                .putExtra(AlbumOlderUserInfoActivity.EXTRA_USER_ID, liQid);
        AlbumOlderUserInfoActivity screen = Robolectric.buildActivity(AlbumOlderUserInfoActivity.class, intent).setup().get();
        // The name and button text are read only after userInfo is set.
        login.await(() -> screen.userInfo != null);
        assertEquals(li.signIn.result.nickname, screen.nameText.getText().toString());
        assertEquals(screen.getString(R.string.album_userinfo_send_message), screen.sendMessageButton.getText().toString());
    }
}
