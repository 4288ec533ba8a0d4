/*
 * Drives an album's upload screens under Robolectric and checks the outcome through the session
 * and the album manager. The flow goes from AlbumUploadActivity's folder fragment, through a
 * tapped folder, to the AlbumPhotoUploadActivity built from the intent that the tap started. Photo
 * cells are then ticked, the choice is confirmed and the dialog accepted. Background loading is
 * waited out with login.await, which polls a condition instead of assuming the order in which
 * adapters fill. The other two tests only check that the photo screen survives re-creation, and
 * that it finishes when started without a folder.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.PhotoDetail;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.PhotoAutoBackupTest;
import com.qihoo.yunpan.phone.fragment.LocalAlbumListUploadFragment;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Two photos of a phone folder, ticked on the album's upload screens (folder list, then the
 * folder's photos) and sent, reach the album as two photos of their own.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumPhotoPickUploadTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    /**
     * The login rule is the outer rule, so it is set up before the session and torn down after it;
     * the session is built from login, so it relies on that order.
     */
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Walks the tree depth first and checks each view before its children; unlike findViewById, it
     * collects every match rather than the first.
     */
    private static void collect(View v, int id, List<View> found) {
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    @Test
    public void twoTickedPhotosReachTheAlbum() throws Exception {
        // The phone photos must exist before the upload screen is built, since the folder list and
        // photo grid awaited below are filled from them.
        PhotoAutoBackupTest.cameraPhotos(2, 100000);
        AlbumInfo album = session.newAlbum("Trip");

        // As the album screen's btnLocalPhoto starts it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumUploadActivity.class)
                .putExtra("album", album).putExtra("showShare", true).putExtra("can_select_dir", false);
        // setup() takes the activity through create, start and resume, so its fragments and views
        // exist when read on the next lines.
        AlbumUploadActivity upload = Robolectric.buildActivity(AlbumUploadActivity.class, intent).setup().get();
        assertEquals(upload.getString(R.string.uplaod_title_pic), upload.getSupportActionBar().getTitle().toString());
        LocalAlbumListUploadFragment folders = (LocalAlbumListUploadFragment) upload.getFragments().get(0);
        ListView folderList = (ListView) folders.getView().findViewById(R.id.album_list);
        // The adapter is set and filled after setup, so the test polls; a count of 1 means both
        // photos sit in a single folder.
        login.await(() -> folderList.getAdapter() != null && folderList.getAdapter().getCount() == 1);
        // The click is made on the fragment with a null view, which stands for tapping the first
        // folder row.
        folders.onItemClick(folderList, null, 0, 0);

        // getNextStartedActivity removes the intent the folder tap started, so the photo screen
        // gets that folder's extras.
        AlbumPhotoUploadActivity pick = Robolectric.buildActivity(AlbumPhotoUploadActivity.class,
                shadowOf(upload).getNextStartedActivity()).setup().get();
        ListView grid = (ListView) pick.getFragments().get(0).getView().findViewById(R.id.photo_grid_view);
        login.await(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
        List<View> cells = new ArrayList<>();
        // Row 1 is built fresh, without a recycled view, and every view with the img id inside it
        // is clicked; the checks below expect these clicks to tick two photos.
        collect(grid.getAdapter().getView(1, null, grid), R.id.img, cells);
        for (View cell : cells) {
            cell.performClick();
        }
        pick.findViewById(R.id.bottom_confirm).performClick();
        // Accepting the latest dialog's positive button is what actually starts the send, after
        // which the screen finishes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        login.await(pick::isFinishing);

        // Waits until the session's record of the album has imageWidth 2, which only happens once
        // the uploads have reached the server side.
        login.await(() -> session.album(album.albumId).imageWidth == 2);
        CloudSession.Answer list = session.new Answer();
        // Reads the album's first page (offset 0, up to 10) through the album manager, and
        // answer() hands back the loaded list.
        GlobalManager.getInstance().getAlbumManager().loadPhotosWithComments(list, album, 0, 10, false);
        List<?> added = (List<?>) list.answer();
        assertEquals(2, added.size());
        // Different file hashes show that two separate photos arrived, rather than one photo added
        // twice.
        assertNotEquals(((PhotoDetail) added.get(0)).photo.fileHash, ((PhotoDetail) added.get(1)).photo.fileHash);
    }

    /** Turning the phone on a folder's photo screen re-creates its tabs instead of crashing. */
    @Test
    public void folderPhotosSurviveRotation() throws Exception {
        PhotoAutoBackupTest.cameraPhotos(2, 100000);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumUploadActivity.class)
                .putExtra("album", new AlbumInfo()).putExtra("can_select_dir", false);
        AlbumUploadActivity upload = Robolectric.buildActivity(AlbumUploadActivity.class, intent).setup().get();
        LocalAlbumListUploadFragment folders = (LocalAlbumListUploadFragment) upload.getFragments().get(0);
        ListView folderList = (ListView) folders.getView().findViewById(R.id.album_list);
        login.await(() -> folderList.getAdapter() != null && folderList.getAdapter().getCount() == 1);
        folders.onItemClick(folderList, null, 0, 0);

        // recreate() destroys the photo screen and builds it again from saved state; the test
        // passes if this throws nothing.
        Robolectric.buildActivity(AlbumPhotoUploadActivity.class, shadowOf(upload).getNextStartedActivity())
                .setup().recreate();
    }

    @Test
    public void aFolderWithoutIdClosesTheScreen() {
        // Started for a folder that has no bucket id, the screen finishes at once and is destroyed quietly.
        AlbumPhotoUploadActivity pick = Robolectric.buildActivity(AlbumPhotoUploadActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumPhotoUploadActivity.class)).create().destroy().get();
        // create() and then destroy(), with no start or resume, are enough for the screen to mark
        // itself finishing.
        assertTrue(pick.isFinishing());
    }
}
