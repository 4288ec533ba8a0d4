/*
 * Opens GalleryActivity with an intent carrying a list of FileNode photos and a start index. It
 * checks the ViewPager position, the position counter and the date line. A @Before step fakes a
 * connected Wi-Fi network and signs a user in through GlobalManager, and no server rule runs in
 * this class. After setup and after each page change the main looper is idled, so posted UI
 * updates land before the texts are read.
 */
package com.qihoo.yunpan.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Signed in (the gallery keeps its thumbnails in the user's store), the gallery opens a list of photos at the index it is given and pages through them. */
@RunWith(RobolectricTestRunner.class)
public class GalleryPagingTest {

    @Before
    public void onWifi() {
        // Robolectric's shadow makes the connectivity service report an active, connected Wi-Fi
        // network.
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // The user is signed in locally through onUserLogin with hand-set fields; no sign-in
        // request is made.
        User user = new User();
        user.username = "han.meimei@example.com";
        user.userCenterUser.qid = "2013";
        user.userCenterUser.secret = "q";
        user.userCenterUser.ticket = "t";
        user.yunpanUser.token = "token";
        GlobalManager.getInstance().onUserLogin(user);
    }

    /**
     * Every photo gets the same modifyTime in seconds; the caption check multiplies it by 1000 for
     * java.util.Date.
     */
    private static FileNode photo(String nid, String name) {
        FileNode n = new FileNode();
        n.nid = nid;
        n.name = name;
        n.modifyTime = 1386979200L;
        return n;
    }

    @Test
    public void opensAPhotoListAtItsIndexAndPages() {
        ArrayList<FileNode> photos = new ArrayList<>();
        photos.add(photo("1001", "/a.jpg"));
        photos.add(photo("1002", "/b.jpg"));
        photos.add(photo("1003", "/c.jpg"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_IMAGES, photos).putExtra(GalleryActivity.EXTRA_INDEX, 1);
        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        // Idling the main looper runs the messages the activity posted during setup before
        // anything is asserted.
        shadowOf(Looper.getMainLooper()).idle();

        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        TextView count = (TextView) screen.findViewById(R.id.textCount);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", count.getText().toString());
        // The expected caption is built from the same seconds times 1000 with the pattern the
        // screen is expected to use, in the default locale and time zone.
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日 HH:mm").format(new Date(1386979200000L)),
                ((TextView) screen.findViewById(R.id.textName)).getText().toString());

        // Moving to index 2 should turn the counter to 3/3 once the page-change work has run on
        // the idled looper.
        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/3", count.getText().toString());
    }

    @Test
    public void anEmptyPhotoListClosesTheGallery() {
        // No EXTRA_INDEX is given; with an empty list the activity is expected to be finishing by
        // the end of setup.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.EXTRA_IMAGES, new ArrayList<FileNode>());
        GalleryActivity screen = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        assertTrue(screen.isFinishing());
    }
}
