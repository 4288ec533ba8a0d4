/*
 * Tests the settings screen of an album the user owns, set up with one uploaded photo. Picking a
 * cover starts AlbumNodeSelectActivity, whose result goes back to the settings screen. It must
 * then make the photo's nid the album's tag on the server while the name stays. Renaming feeds a
 * new name through the edit screen's result and awaits a success toast.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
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
import org.robolectric.shadows.ShadowToast;

/** The settings of one of the user's own albums, holding beach.jpg: its cover, picked among its photos, and its name. */
@RunWith(RobolectricTestRunner.class)
public class SelfAlbumSettingsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private AlbumInfo album;
    private FileNode photo;
    private SelfAlbumSettingsActivity screen;

    @Before
    public void openTheSettings() throws Exception {
        album = session.newAlbum("Holiday");
        // photo holds the node returned by addToAlbum, whose nid the cover test compares with the
        // album's tag.
        photo = session.addToAlbum(session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3}), album);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelfAlbumSettingsActivity.class)
                .putExtra(SelfAlbumSettingsActivity.EXTRA_ALBUM, album);
        screen = Robolectric.buildActivity(SelfAlbumSettingsActivity.class, intent).setup().get();
    }

    @Test
    public void picksAPhotoOfTheAlbumAsCover() throws Exception {
        screen.findViewById(R.id.album_edit_cover).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        AlbumNodeSelectActivity picker = Robolectric.buildActivity(AlbumNodeSelectActivity.class, pick).setup().get();
        login.await(() -> picker.nodeAdapter.getTotalCount() == 2); // the default cover, then beach.jpg
        // Both entries sit in row 0; child 0 is the default cover, so child 1 holds beach.jpg.
        ViewGroup row = (ViewGroup) picker.nodeAdapter.getView(0, null, picker.refreshListView.getRefreshableView());
        row.getChildAt(1).findViewById(R.id.image).performClick();
        // The picker has already set RESULT_OK once the image is clicked.
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        login.await(() -> photo.nid.equals(session.album(album.albumId).tag));
        // The name is checked too, so changing the cover must leave it as set in setup.
        assertEquals("Holiday", session.album(album.albumId).name);
    }

    @Test
    public void renamesTheAlbum() throws Exception {
        screen.findViewById(R.id.album_edit_name_layout).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The edit screen is never run; its result carrying "Summer" is delivered straight to
        // onActivityResult.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME, "Summer"));
        login.await(() -> screen.getString(R.string.album_edit_name_sucess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Summer", session.album(album.albumId).name);
    }
}
