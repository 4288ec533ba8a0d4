/*
 * Builds AlbumUploadActivity for a new album and checks two things: the album picker it opens
 * lists that album, and a chosen local photo ends up in the album. The picker is built from the
 * intent-for-result the path click leaves behind and is only read. The upload itself is started by
 * calling AlbumUploadContinueListener directly with a one-item PhotoItem list. Completion is
 * polled on the session's album record, because the upload runs after the screen has finished.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.upload.PhotoItem;
import com.qihoo.yunpan.phone.activity.SelectAlbumActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A photo of the phone, chosen on an album's upload screen and confirmed, is uploaded into the
 * album as a photo of it.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumUploadTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void uploadsAPhotoIntoTheAlbum() throws Exception {
        AlbumInfo album = session.newAlbum("Trip");
        // The data is 524288 + 100 = 524388 bytes, seeded with 3 so every run writes the same
        // content.
        byte[] data = new byte[524288 + 100];
        new Random(3).nextBytes(data);
        // A temp file with a .jpg suffix lets PhotoItem point at a real path on disk.
        File local = File.createTempFile("sea", ".jpg");
        Files.write(local.toPath(), data);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumUploadActivity.class)
                .putExtra("album", album).putExtra("showShare", true);
        AlbumUploadActivity screen = Robolectric.buildActivity(AlbumUploadActivity.class, intent).setup().get();
        // The screen's album path opens the album picker, which lists the album.
        screen.findViewById(R.id.bottom_path_container).performClick();
        // getNextStartedActivityForResult takes the picker intent the path click started, so the
        // picker gets its extras.
        SelectAlbumActivity picker = Robolectric.buildActivity(SelectAlbumActivity.class,
                shadowOf(screen).getNextStartedActivityForResult().intent).setup().get();
        ExpandableListView albums = (ExpandableListView) picker.findViewById(R.id.lv_select_folderlist);
        // The adapter appears after the album list loads, so the test polls for it before reading
        // child 0 of group 0.
        login.await(() -> albums.getExpandableListAdapter() != null);
        assertEquals("Trip", ((AlbumInfo) albums.getExpandableListAdapter().getChild(0, 0)).name);
        PhotoItem photo = new PhotoItem();
        // Only path is set on the item; the continue listener gets nothing else about the photo.
        photo.path = local.getPath();
        // What the screen hands the traffic warning for its chosen photos, confirmed.
        new AlbumUploadContinueListener(screen, Collections.singletonList(photo)).onContinue();
        // Continuing ends the upload screen at once, before the upload completes.
        assertTrue(screen.isFinishing());

        // Waits until the album's imageWidth reaches 1, which the session sees only after the
        // upload lands.
        login.await(() -> session.album(album.albumId).imageWidth == 1);
    }
}
