/*
 * Covers the hot list of public albums: the user's own album opens its album screen, and another
 * user's album is joined. openHotList hosts the fragment in a plain ActivityBase and waits until
 * its list is shown. tap then relies on the host and fragment that openHotList stored.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.activity.AlbumNodeActivity;
import com.qihoo.yunpan.album.fragment.AlbumFoundListHotFragment;
import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Found albums: the hot list of public albums, against the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFoundHotTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private ActivityBase host;
    private AlbumFoundListHotFragment hot;

    private void openHotList() throws Exception {
        host = Robolectric.buildActivity(ActivityBase.class).setup().get();
        hot = new AlbumFoundListHotFragment();
        // executePendingTransactions runs the commit now, so the fragment's views exist before the
        // wait below reads them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, hot).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        login.await(() -> hot.pullRefreshListView.getVisibility() == View.VISIBLE);
    }

    private void tap(int row) {
        ListView list = hot.pullRefreshListView.getRefreshableView();
        // The row is built through the adapter and clicked directly, so the click is handled by
        // the listener that getView sets on the row, not by the ListView.
        hot.adapter.getView(row, null, list).performClick();
    }

    @Test
    public void listsAPublicAlbumAndOpensItForItsMember() throws Exception {
        session.newAlbum("Holiday");

        openHotList();
        assertEquals(1, hot.adapter.getCount());
        assertEquals("Holiday", hot.adapter.getItem(0).name);
        tap(0);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(AlbumNodeActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void joinsAnotherUsersPublicAlbum() throws Exception {
        // A second user, signed up and in on the login server, creates the public album through
        // the cloud API, so the current user is not a member of it.
        new OtherUser(session).call("Xiangce.create", "name=Trip&type=0&join=0");
        openHotList();
        assertEquals("Trip", hot.adapter.getItem(0).name);
        tap(0);
        login.await(() -> host.getString(R.string.album_add_success).equals(ShadowToast.getTextOfLatestToast()));
        // Both the join toast and the row's checked flag are waited for, since the join answer
        // arrives asynchronously.
        login.await(() -> hot.adapter.getItem(0).checked);
    }
}
