/*
 * Checks sending a friend request from an album's member list. After a second account joins, its
 * row's add button starts FriendAddVerifyActivity for a result. The test types a message and
 * confirms, and the activity must finish with RESULT_OK. The request is then read from the other
 * account's side, which must show the user's qid and the exact message.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An album member's add button opens FriendAddVerifyActivity, which sends the request with its message. */
@RunWith(RobolectricTestRunner.class)
public class FriendAddVerifyTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void asksAnAlbumMemberWithAMessage() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        OtherUser li = new OtherUser(session);
        li.call("Member.applyJoin", "xid=" + album.albumId);
        Intent members = new Intent(RuntimeEnvironment.getApplication(), AlbumMemberManageActivity.class)
                .putExtra(AlbumMemberManageActivity.EXTRA_ALBUM, album);
        AlbumMemberManageActivity screen = Robolectric.buildActivity(AlbumMemberManageActivity.class, members).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.listView);
        // The adapter may be null before loading; two rows mean the creator and the joined
        // account.
        login.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Row order is not assumed: if item 0's recipientId is the joined account's qid the test
        // uses row 0, otherwise row 1.
        int row = li.signIn.result.qid.equals(((com.qihoo.yunpan.album.model.Recipient) list.getAdapter().getItem(0)).recipientId) ? 0 : 1;
        list.getAdapter().getView(row, null, new FrameLayout(screen)).findViewById(R.id.btnAdd).performClick();
        // The add button starts its screen for a result, so the intent comes from that queue.
        Intent open = shadowOf(screen).getNextStartedActivityForResult().intent;

        FriendAddVerifyActivity verify = Robolectric.buildActivity(FriendAddVerifyActivity.class, open).setup().get();
        ((EditText) verify.findViewById(R.id.message)).setText("Han from the Holiday album");
        verify.findViewById(R.id.btnOK).performClick();
        // The result code is read only once the screen is finishing.
        login.await(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // Takes the first pending request in the other account's list.
        JSONObject asked = li.call("User.getFriends", "status=3").getJSONArray("list").getJSONObject(0);
        assertEquals(GlobalManager.getInstance().getSession().user.userCenterUser.qid, asked.getString("fqid"));
        assertEquals("Han from the Holiday album", asked.getString("desc"));
    }
}
