/*
 * Creates cloud albums through the create-album screen and checks the server's album list
 * afterwards. createWithName builds the screen, types a name and clicks create. sharedAlbums asks
 * the album manager for all albums and reads the answer.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumCreateActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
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
import org.robolectric.shadows.ShadowToast;

/** Cloud albums, created from the create-album screen, against the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AlbumCreateTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    private AlbumCreateActivity createWithName(String name) {
        AlbumCreateActivity screen = Robolectric.buildActivity(AlbumCreateActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.album_name)).setText(name);
        screen.findViewById(R.id.album_create).performClick();
        return screen;
    }

    /**
     * The result is read as a list of album lists and the second one is returned; a failed answer
     * stops the test with the result as its message.
     */
    @SuppressWarnings("unchecked")
    private List<AlbumInfo> sharedAlbums() throws Exception {
        CloudSession.Answer all = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().dispatchAllAlbumList(all, false);
        Object result = all.answer();
        assertFalse(String.valueOf(result), all.failed);
        return ((ArrayList<List<AlbumInfo>>) result).get(1);
    }

    @Test
    public void createsAnAlbumAndSeesItInTheList() throws Exception {
        AlbumCreateActivity screen = createWithName("Holiday");
        session.login.await(screen::isFinishing);
        // A successful create finishes the screen with RESULT_OK and puts the new album, with its
        // server id, under the "album" extra.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AlbumInfo made = (AlbumInfo) shadowOf(screen).getResultIntent().getSerializableExtra("album");
        assertNotNull(made.albumId);

        // Exactly one album named Holiday with the same id must then be on the server, which also
        // shows the create did not run twice.
        List<AlbumInfo> albums = sharedAlbums();
        assertEquals(1, albums.size());
        assertEquals("Holiday", albums.get(0).name);
        assertEquals(made.albumId, albums.get(0).albumId);
    }

    @Test
    public void anEmptyAlbumNameIsRefused() throws Exception {
        // A name of spaces only is refused as blank. Idling the looper lets the toast show, the
        // screen stays open and no album reaches the server.
        AlbumCreateActivity screen = createWithName("   ");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertEquals(screen.getString(R.string.album_create_name_invalid), ShadowToast.getTextOfLatestToast());
        assertTrue(sharedAlbums().isEmpty());
    }
}
