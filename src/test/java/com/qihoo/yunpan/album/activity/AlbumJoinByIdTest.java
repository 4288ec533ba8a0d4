/*
 * Checks joining another user's public album by its id. The other user creates the album through
 * the cloud API, and the join screen searches for that id and opens the detail screen. The detail
 * screen must show the album's name and its owner's user name, and its join button adds the
 * current user. The member list fetched by the owner then has two entries, owner and joiner.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Another user's public album, found by its id on the join screen, shows its owner and is joined. */
@RunWith(RobolectricTestRunner.class)
public class AlbumJoinByIdTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void findsAndJoinsAnotherUsersPublicAlbum() throws Exception {
        OtherUser li = new OtherUser(session);
        String xid = li.call("Xiangce.create", "name=Trip&type=0&join=0").getString("xid");

        AlbumJoinActivity join = Robolectric.buildActivity(AlbumJoinActivity.class).setup().get();
        ((EditText) join.findViewById(R.id.album_name)).setText(xid);
        join.findViewById(R.id.btnSearch).performClick();
        // The search answers asynchronously, so the test waits for the detail intent and builds
        // that screen from it.
        login.await(() -> shadowOf(join).peekNextStartedActivity() != null);
        Intent found = shadowOf(join).getNextStartedActivity();
        AlbumDetailActivity detail = Robolectric.buildActivity(AlbumDetailActivity.class, found).setup().get();
        assertEquals("Trip", ((TextView) detail.findViewById(R.id.album_detail_name)).getText().toString());
        assertEquals(li.signIn.result.userName,
                ((TextView) detail.findViewById(R.id.album_detail_ower_name)).getText().toString());

        detail.findViewById(R.id.album_detail_join).performClick();
        // checked is set on the detail screen's album once the join answer is in; only then is the
        // server's member list read.
        login.await(() -> detail.albumInfo.checked);
        JSONObject members = li.call("Member.getList", "xid=" + xid);
        assertEquals(2, members.getJSONArray("list").length());
    }
}
