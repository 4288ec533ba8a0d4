/*
 * Checks that a file picked on the album's pick-from-drive screen is added to a cloud album on the
 * server. An album and a five-byte file at /beach.jpg are made first. The screen is built with the
 * album as an extra, its only row is selected and the OK menu action is invoked directly. The
 * toast and the server's album record are then checked.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumUploadPanPhotoActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Photos of the cloud drive added to a cloud album from the album's pick-from-drive screen. */
@RunWith(RobolectricTestRunner.class)
public class AlbumAddFromDriveTest {
    private final LoginServerRule login = new LoginServerRule();
    /**
     * The chain applies login outside session, so the login server is up before the session uses
     * it and is torn down after it.
     */
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void addsAPhotoOfTheDriveToTheAlbum() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumUploadPanPhotoActivity.class)
                .putExtra(AlbumUploadPanPhotoActivity.EXTRA_ALBUM, album);
        AlbumUploadPanPhotoActivity screen = Robolectric.buildActivity(AlbumUploadPanPhotoActivity.class, intent).setup().get();
        ListView files = (ListView) screen.findViewById(R.id.listView);
        login.await(() -> files.getAdapter().getCount() == 1);
        screen.onItemClick(files, null, 0, 0);
        // A bare ActionMenuItem with the btnOK id calls the options handler as the OK menu entry
        // would, without a real menu.
        screen.onOptionsItemSelected(new ActionMenuItem(screen, 0, R.id.btnOK, 0, 0, ""));
        login.await(screen::isFinishing);
        assertEquals(screen.getString(R.string.add_to_album_suc, 1), ShadowToast.getTextOfLatestToast());

        assertEquals(1, session.album(album.albumId).imageWidth);
    }
}
