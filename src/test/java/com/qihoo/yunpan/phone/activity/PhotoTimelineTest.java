/*
 * Uploads two files with identical bytes, one named .jpg and one .txt, then opens
 * PhotoViewActivity and waits for the timeline adapter on its first pager page to fill. Only the
 * jpg must be listed, so the filter follows the name, not the content. The test also checks that
 * indexOfPhoto and getPhotoAt lead back to the same photo.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.fragment.PhotoTimeLineFragment;
import com.qihoo.yunpan.album.timeline.GlTimelineAdapter;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The photo timeline (first page of the photos screen) lists the photos of the cloud drive. */
@RunWith(RobolectricTestRunner.class)
public class PhotoTimelineTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void listsTheDrivesPhotos() throws Exception {
        session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        session.upload("/notes.txt", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});

        PhotoViewActivity screen = Robolectric.buildActivity(PhotoViewActivity.class).setup().get();
        // FragmentPagerAdapter tags its pages "android:switcher:" plus the pager id and position,
        // so this finds page 0.
        PhotoTimeLineFragment shown = (PhotoTimeLineFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        login.await(() -> !shown.adapter.getPhotos().isEmpty());
        assertEquals(1, shown.adapter.getPhotos().size());
        // The stored name may carry a path, so only its last segment is compared.
        assertEquals("beach.jpg", new File(shown.adapter.getPhotos().get(0).name).getName());
        // The position that brings the timeline back to a photo after the gallery holds that photo.
        GlTimelineAdapter timeline = (GlTimelineAdapter) shown.adapter;
        FileNode beach = timeline.getPhotos().get(0);
        // assertSame requires the very same object back, not an equal copy.
        assertSame(beach, timeline.getPhotoAt(timeline.indexOfPhoto(beach)));
    }
}
