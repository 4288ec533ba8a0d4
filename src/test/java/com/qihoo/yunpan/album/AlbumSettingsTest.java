/*
 * Runs AlbumSettingsActivity under Robolectric against a login server and a CloudSession. The two
 * are chained as rules with the login rule outermost, so it starts before the session and stops
 * after it. createAlbum makes a fresh "Holiday" album for each test. Each test opens the screen
 * through open(), clicks a view, feeds back the result of the activity that click started, then
 * polls with login.await until a toast or the server's album reflects the change. The two
 * no-dialog tests instead idle the main looper once and check that no dialog is left showing.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumSettingsActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A cloud album's settings screen: rename, cover and disband by its creator, against the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumSettingsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private AlbumInfo album;

    @Before
    public void createAlbum() throws Exception {
        album = session.newAlbum("Holiday");
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist when the
     * test clicks them.
     */
    private AlbumSettingsActivity open(AlbumInfo info, int from) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSettingsActivity.class)
                .putExtra(AlbumSettingsActivity.EXTRA_ALBUM, info).putExtra("from", from);
        return Robolectric.buildActivity(AlbumSettingsActivity.class, intent).setup().get();
    }

    /**
     * Returns false while no toast has been shown, because equals on null is false, so await keeps
     * polling.
     */
    private boolean toasted(AlbumSettingsActivity screen, int text) {
        return screen.getString(text).equals(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void renamesTheAlbum() throws Exception {
        AlbumSettingsActivity screen = open(album, AlbumSettingsActivity.FROM_EXIT);
        screen.findViewById(R.id.album_edit_name_layout).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        // The name-edit activity is never run; its RESULT_OK answer with the new name is handed
        // back to the screen directly.
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME, "Summer"));
        login.await(() -> toasted(screen, R.string.album_edit_name_sucess));
        // The name is read back from the server's album, not from the screen.
        assertEquals("Summer", session.album(album.albumId).name);
    }

    @Test
    public void setsAPhotoOfTheAlbumAsCover() throws Exception {
        FileNode beach = session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        FileNode photo = session.addToAlbum(beach, album);

        // The album is fetched again so the copy passed to the screen includes the photo just
        // added; the object from createAlbum does not.
        AlbumSettingsActivity screen = open(session.album(album.albumId), AlbumSettingsActivity.FROM_EXIT);
        screen.findViewById(R.id.album_edit_cover).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", photo));
        // Waits until the server's album tag equals the photo's nid, then checks the imageWidth
        // the server stored.
        login.await(() -> photo.nid.equals(session.album(album.albumId).tag));
        assertEquals(1, session.album(album.albumId).imageWidth);
    }

    @Test
    public void keepingTheNameLeavesNoProgressDialog() throws Exception {
        AlbumSettingsActivity screen = open(album, AlbumSettingsActivity.FROM_EXIT);
        screen.findViewById(R.id.album_edit_name_layout).performClick();
        Intent edit = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra(AlbumSettingsActivity.EXTRA_ALBUM_NAME, "Holiday"));
        shadowOf(Looper.getMainLooper()).idle();
        // The check passes either when no dialog was ever created or when the latest one is no
        // longer showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pickingTheCurrentCoverLeavesNoProgressDialog() throws Exception {
        FileNode beach = session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        FileNode photo = session.addToAlbum(beach, album);
        CloudSession.Answer cover = session.new Answer();
        // The photo is made the cover through AlbumManager before the screen opens, so picking it
        // again on the screen changes nothing.
        GlobalManager.getInstance().getAlbumManager().editAlbum(cover, false, album, true, photo.nid);
        cover.answer();

        AlbumSettingsActivity screen = open(session.album(album.albumId), AlbumSettingsActivity.FROM_EXIT);
        screen.findViewById(R.id.album_edit_cover).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", photo));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCreatorDisbandsTheAlbum() throws Exception {
        AlbumSettingsActivity screen = open(album, AlbumSettingsActivity.FROM_EXIT);
        // Idles the main looper so work the screen posted while starting has run before the exit
        // button is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.btnExit).performClick();
        // Confirms the disband dialog through its OK button.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        login.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        CloudSession.Answer got = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().getAlbum(got, album.albumId);
        got.answer();
        // After disbanding, a getAlbum for the same id is expected to fail, which shows the server
        // no longer has the album.
        assertTrue(got.failed);
    }

    @Test
    public void anAlbumOfAnotherCreatorOffersNoEditing() throws Exception {
        // The album is given another id and cover URL before the screen opens it.
        album.albumId = "424242";
        album.coverUrl = "someone-else";
        AlbumSettingsActivity screen = open(album, AlbumSettingsActivity.FROM_EXIT);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.findViewById(R.id.album_cover_edit).getVisibility());
        // performClick returns false when no click listener is attached, so this shows the name
        // row offers no editing.
        assertFalse(screen.findViewById(R.id.album_edit_name_layout).performClick());
        assertEquals(screen.getString(R.string.album_exit), ((TextView) screen.findViewById(R.id.textExit)).getText().toString());
    }
}
