/*
 * Opens the member screen of a cloud album and checks both outcomes. For an album the user
 * created, the list holds the creator alone. For an album id the server does not know, the error
 * layout is shown and the list is hidden. open passes the album to the screen as an extra.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumMemberManageActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.Recipient;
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

/** A cloud album's member list, against the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumMembersTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private AlbumMemberManageActivity open(AlbumInfo album) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumMemberManageActivity.class)
                .putExtra(AlbumMemberManageActivity.EXTRA_ALBUM, album);
        return Robolectric.buildActivity(AlbumMemberManageActivity.class, intent).setup().get();
    }

    @Test
    public void listsTheCreatorAsMember() throws Exception {
        AlbumMemberManageActivity screen = open(session.newAlbum("Holiday"));
        ListView members = (ListView) screen.findViewById(R.id.listView);
        // The list turns visible once the member request has been answered, so the count is read
        // only after that.
        login.await(() -> members.getVisibility() == View.VISIBLE);
        assertEquals(1, members.getAdapter().getCount());
        // The single row's recipientId must equal the signed-in user's qid.
        assertEquals(GlobalManager.getInstance().getSession().user.userCenterUser.qid,
                ((Recipient) members.getAdapter().getItem(0)).recipientId);
    }

    @Test
    public void anAlbumTheUserIsNotInShowsTheErrorState() throws Exception {
        // Only albumId is set on this album, and it is an id never created in this test.
        AlbumInfo other = new AlbumInfo();
        other.albumId = "424242";
        AlbumMemberManageActivity screen = open(other);
        login.await(() -> screen.findViewById(R.id.netLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
    }
}
