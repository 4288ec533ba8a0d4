/*
 * Checks that a cover chosen on an album's settings screen is loaded and shown there. A real 4×4
 * PNG is uploaded and added to the album first. The screen's cover click starts a picker, and the
 * test answers that request with the photo's node. It then waits for the success toast and reads
 * the shown bitmap.
 */
package com.qihoo.yunpan.album;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.activity.AlbumSettingsActivity;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The cover a creator picks on the album's settings screen is shown there (Xiangce.getCover of the CloudServer stand-in). */
@RunWith(RobolectricTestRunner.class)
public class AlbumCoverShownTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsThePickedCover() throws Exception {
        AlbumInfo album = session.newAlbum("Holiday");
        File local = File.createTempFile("beach", ".png");
        // The 4-pixel width is what the last assertion looks for, tying the shown bitmap to this
        // uploaded image.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", local);
        FileNode beach = FileUploader.uploadFile(local.getPath(), "/beach.png", GlobalManager.getInstance().getSession().user);
        FileNode photo = session.addToAlbum(beach, album);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumSettingsActivity.class)
                .putExtra(AlbumSettingsActivity.EXTRA_ALBUM, album).putExtra("from", AlbumSettingsActivity.FROM_EXIT);
        AlbumSettingsActivity screen = Robolectric.buildActivity(AlbumSettingsActivity.class, intent).setup().get();
        screen.findViewById(R.id.album_edit_cover).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        // No picker screen is built; the result is fed straight back against the captured intent,
        // with the node under the "node" extra.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("node", photo));
        // Waiting on the success toast gives the asynchronous cover request time to finish before
        // the image view is read.
        login.await(() -> screen.getString(R.string.album_edit_cover_sucess).equals(ShadowToast.getTextOfLatestToast()));
        ImageView cover = (ImageView) screen.findViewById(R.id.album_edit_cover);
        // The cast expects the cover to have been set as a BitmapDrawable.
        assertEquals(4, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
    }
}
