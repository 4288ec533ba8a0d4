/*
 * Runs the app's photo screens under Robolectric for a signed-in user and checks what the gallery
 * shows. The RuleChain sets up the login rule before the CloudSession, so every test starts with a
 * registered, logged-in user. Each test uploads through the session and waits with login.await
 * while background work finishes. It then builds each next screen from the intent the previous one
 * recorded. One test checks the gallery's date text against today; the other opens a gallery over
 * the recent-photos table and checks that a delete leaves the other photos.
 */
package com.fenredex.api.yunpan.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.fragment.PhotoTimeLineFragment;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.database.RecentPhotoTable;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.phone.activity.PhotoViewActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A photo tapped on the photo tab opens in the gallery dated the day it was uploaded. */
@RunWith(RobolectricTestRunner.class)
public class GalleryDateTest {
    private final LoginServerRule login = new LoginServerRule();
    /**
     * The session keeps this same login rule, so the tests and the session helpers wait through
     * one object.
     */
    private final CloudSession session = new CloudSession(login);
    /**
     * outerRule(login).around(session) runs login's setup before the session's, because
     * CloudSession.before registers against login.server; teardown runs in reverse.
     */
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void datesThePhotoByItsUploadDay() throws Exception {
        session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});

        PhotoViewActivity photos = Robolectric.buildActivity(PhotoViewActivity.class).setup().get();
        // The tag has the "android:switcher:<pager id>:<position>" form that a
        // FragmentPagerAdapter gives its pages, so ":0" picks the first page.
        PhotoTimeLineFragment tab = (PhotoTimeLineFragment) photos.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        // The photo list fills in the background, so this polls until at least one photo is listed
        // before the first one is read.
        login.await(() -> !tab.adapter.getPhotos().isEmpty());
        FileNode photo = tab.adapter.getPhotos().get(0);
        tab.onPhotoClick(photo);
        // onPhotoClick only records a started intent, and the gallery is built from that intent.
        Intent opened = shadowOf(photos).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
        TextView date = (TextView) gallery.findViewById(R.id.textName);
        // The date text is set after the gallery loads, so this waits for it to be non-empty.
        login.await(() -> date.getText().length() > 0);
        // The pattern gives 4 + 1 + 2 + 1 + 2 + 1 = 11 characters, so substring(0, 11) compares
        // only the date and ignores any text after it.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()), date.getText().toString().substring(0, 11));
    }

    /** A gallery over the recent photos (as favourites open it) keeps the other photos after one is deleted. */
    @Test
    public void keepsTheOtherPhotosAfterADeleteInARecentPhotosGallery() throws Exception {
        for (String name : new String[] {"/beach.jpg", "/dunes.jpg", "/cliff.jpg"}) {
            // name.charAt(1) is 'b', 'd' or 'c', so the third byte differs and the three uploads
            // have different content.
            session.upload(name, new byte[] {(byte) 0xff, (byte) 0xd8, (byte) name.charAt(1)});
        }
        AtomicBoolean loaded = new AtomicBoolean();
        // Both callbacks set the flag, so the wait ends whether the load succeeds or fails.
        GlobalManager.getInstance().getNodeManager().requestLoadRecentlyPhotos("0", "300", true, new SimpleTaskCallback() {
            public Object taskFinished(Object r) { loaded.set(true); return null; }
            public Object taskFailed(Object r) { loaded.set(true); return null; }
        });
        login.await(loaded::get);
        Cursor recent = RecentPhotoTable.queryAll(GlobalManager.getInstance().getSession().dataStore.getReadableDatabase());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The cursor opens at position 0 and names "FavoriteImageFragment" as the source, as the
        // favourites screen does.
        GalleryActivity.launch(host, recent, 0, "FavoriteImageFragment");
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        GalleryFragment shown = (GalleryFragment) gallery.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertEquals(3, shown.galleryView.getCount());
        // The action id is passed as it stands, and the confirmation dialog it raises is accepted
        // on the next line.
        shown.actionPerformed(412876804);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        // The delete finishes asynchronously, so this waits for the count to drop and then checks
        // that exactly one photo left.
        login.await(() -> shown.galleryView.getCount() < 3);
        assertEquals(2, shown.galleryView.getCount());
    }
}
