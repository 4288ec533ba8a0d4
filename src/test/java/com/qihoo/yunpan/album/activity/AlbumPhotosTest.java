/*
 * Opens AlbumNodeActivity for albums made through CloudSession, with the login and session rules
 * chained so login starts first. Each test passes the album and an EXTRA_FROM of 1 through the
 * intent, builds the activity with setup(), and then inspects it. The three tests check that an
 * added photo appears in the feed adapter, that scrolling an empty album's day view to its end
 * starts no further loading, and that the selection toolbar is laid out at the bottom menu height.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.phone.widget.BottomToolBar;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A cloud album's screen shows the photos copied into it from the drive. */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotosTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsThePhotosOfTheAlbum() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        FileNode beach = session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        session.addToAlbum(beach, album);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        AlbumNodeActivity screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        // The feed fills asynchronously, so the test waits for the first row before checking that
        // there is exactly one.
        login.await(() -> screen.feedAdapter.getCount() > 0);
        assertEquals(1, screen.feedAdapter.getCount());
    }

    @Test
    public void anEmptyAlbumInDayViewScrolledToItsEndLoadsNoMore() throws Exception {
        AlbumInfo album = session.newAlbum("Empty");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        AlbumNodeActivity screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        // The day timeline is chosen by passing the handler a menu item built with that id,
        // without any menu being shown.
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, R.id.ac_album_view_timeline_day, 0, 0, ""));
        // The list is scrolled until its last row shows, and comes to rest.
        PullToRefreshExpandableListView list = (PullToRefreshExpandableListView) screen.findViewById(R.id.list);
        // onScroll with first visible 0, visible count 1 and total 1 reports that the last row is
        // on screen.
        list.onScroll(list.getRefreshableView(), 0, 1, 1);
        list.onScrollStateChanged(list.getRefreshableView(), AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        // After the list comes to rest, fileCountView must not show the text asserted against
        // here, which an empty album would show if it began loading another page.
        assertNotEquals("正在加载...", screen.fileCountView.getText().toString());
    }

    @Test
    public void theSelectionToolbarIsLaidOutAtTheBottomMenuHeight() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        AlbumNodeActivity screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        // Choosing the edit-album menu item turns on selection mode; idling the main looper lets
        // the bottom bar be laid out before its height is read.
        shadowOf(screen).clickMenuItem(R.id.ac_album_edit_album);
        shadowOf(Looper.getMainLooper()).idle();
        BottomToolBar bar = (BottomToolBar) screen.multiMenu.getBottomBar();
        assertEquals(screen.getResources().getDimensionPixelSize(R.dimen.bottom_menu_height), bar.getHeight());
    }
}
