/*
 * Tests the photo feed of a shared album opened on AlbumNodeActivity. Before each test the album
 * gets one uploaded photo, so the feed starts with one row. Menu checks rebuild the options menu
 * as the window does and walk its sub-menus. Adding, liking and commenting go through Robolectric
 * shadows, row views and result intents, then await the adapter or the server. The helpers row and
 * photo both read position-indexed data from feedAdapter, so they hold only once the awaited count
 * covers that position.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.android.internal.view.menu.MenuBuilder;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.PhotoDetail;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A shared album's screen (its photo feed) holding beach.jpg: its menu, photos added to it, likes and comments. */
@RunWith(RobolectricTestRunner.class)
public class AlbumScreenTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private User user;
    private AlbumInfo album;
    private AlbumNodeActivity screen;

    /**
     * Each call stores the same few bytes under a root path named after the file.
     */
    private FileNode toDrive(String name) throws Exception {
        return session.upload("/" + name, new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
    }

    @Before
    public void openTheAlbum() throws Exception {
        user = GlobalManager.getInstance().getSession().user;
        album = session.newAlbum("Holiday");
        session.addToAlbum(toDrive("beach.jpg"), album);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        // Every test relies on this await: row(0) and photo(0) assume the one item is loaded.
        login.await(() -> screen.feedAdapter.getCount() == 1);
    }

    /** The item of the screen's options menu (or of one of its sub-menus) with this id, built as the window builds it. */
    private MenuItem shownItem(int id) {
        // Breadth-first walk: sub-menus are appended to menus while the outer index loop runs, so
        // each is scanned after the menus before it. For example a visible top item with a
        // sub-menu puts that sub-menu at index 1, searched once index 0 is done.
        List<Menu> menus = new ArrayList<>();
        menus.add(new MenuBuilder(screen));
        screen.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menus.get(0));
        for (int i = 0; i < menus.size(); i++) {
            Menu menu = menus.get(i);
            for (int j = 0; j < menu.size(); j++) {
                MenuItem item = menu.getItem(j);
                if (item.getItemId() == id) {
                    // A matching item counts only when visible; a hidden match fails the test here
                    // rather than being skipped.
                    assertTrue(item.isVisible());
                    return item;
                }
                // Hidden sub-menus are never entered, so items inside them are not found.
                if (item.hasSubMenu() && item.isVisible()) {
                    menus.add(item.getSubMenu());
                }
            }
        }
        // null means no visible path led to the id; callers assert non-null.
        return null;
    }

    private View row(int position) {
        return screen.feedAdapter.getView(position, null, screen.pinnedListView);
    }

    private PhotoDetail photo(int position) {
        return screen.feedAdapter.getItems().get(position);
    }

    @Test
    public void theMenuOffersAddingViewsAndSettings() throws Exception {
        for (int id : new int[] {R.id.ac_album_take_photo, R.id.ac_album_choose_pan_photo, R.id.ac_album_add_album,
                R.id.ac_album_view_timeline_day, R.id.ac_album_share_clone, R.id.ac_album_share_setting}) {
            assertNotNull(shownItem(id));
        }
        // The click must start AlbumSettingsActivity; getNextStartedActivity also takes that
        // intent off the shadow's queue.
        shadowOf(screen).clickMenuItem(R.id.ac_album_share_setting);
        assertEquals(AlbumSettingsActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void photosAddedFromTheDriveShowInTheFeed() throws Exception {
        ArrayList<FileNode> picked = new ArrayList<>();
        picked.add(toDrive("dunes.jpg"));
        assertNotNull(shownItem(R.id.ac_album_choose_pan_photo));
        shadowOf(screen).clickMenuItem(R.id.ac_album_choose_pan_photo);
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // The picker's answer is fed back through onActivityResult with the list under
        // "select-file"; the feed then grows from 1 row to 2.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("select-file", picked));
        login.await(() -> screen.feedAdapter.getCount() == 2);
    }

    @Test
    public void likesAPhoto() throws Exception {
        row(0).findViewById(R.id.praise_zone).performClick();
        // The liked flag is awaited before the count is read, since the click's effect can arrive
        // later.
        login.await(() -> photo(0).photo.is_liked);
        assertEquals(1, photo(0).getLikeCount());
    }

    @Test
    public void commentsOnAPhotoFromItsPanel() throws Exception {
        row(0).findViewById(R.id.comment_zone_n).performClick();
        // The blank zone shows at once on click; the comment list shows later, hence its await.
        assertEquals(View.VISIBLE, screen.blankZone.getVisibility());
        login.await(() -> screen.commentList.getVisibility() == View.VISIBLE);
        ((EditText) screen.findViewById(R.id.comment_edit)).setText("Lovely sea");
        screen.findViewById(R.id.op_comment_send).performClick();
        // The success toast marks the send as done; only then is the local comment count checked.
        login.await(() -> screen.getString(R.string.send_cmt_suc).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, photo(0).getCommentCount());

        CloudSession.Answer said = session.new Answer();
        // Loading the comments again through the album manager checks the server side, not only
        // the adapter.
        GlobalManager.getInstance().getAlbumManager().loadPhotoComments(said, album, photo(0).photo);
        assertEquals(1, ((List<?>) said.answer()).size());
    }
}
