/*
 * Runs FavoriteMainActivity against a CloudSession and queues downloads through the global
 * DownloadManager to check how the favourites screen follows them. The first test adds a
 * FavoriteImageFragment and counts change notifications on its adapter while a download completes.
 * The second test lets one download finish and then starts FavoriteImageDownloader for a photo. It
 * expects an activity whose intent names that photo to start even though the earlier download's
 * completion reaches the screen around the same time.
 */
package com.qihoo.yunpan.favorite;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api.FilePaths;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.DownloadManager;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The favourite photos shown in the favourites screen follow a download's updates. */
@RunWith(RobolectricTestRunner.class)
public class FavoriteImageTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void aDownloadUpdatesThePhotoList() throws Exception {
        FavoriteMainActivity screen = Robolectric.buildActivity(FavoriteMainActivity.class).setup().get();
        FavoriteImageFragment photos = new FavoriteImageFragment();
        screen.getSupportFragmentManager().beginTransaction().add(R.id.note_layout, photos, FavoriteImageFragment.TAG_NAME).commit();
        // executePendingTransactions runs the commit at once, so the fragment's listView exists
        // before an observer is registered on its adapter.
        screen.getSupportFragmentManager().executePendingTransactions();
        AtomicInteger changes = new AtomicInteger();
        // Counts each onChanged call so the test can show the adapter heard about the download.
        photos.listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });

        FileNode node = session.upload("/beach.jpg", "not really a photo".getBytes());
        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(node)), null, 1);
        File local = new File(GlobalManager.getInstance().getSession().cacheDir, "beach.jpg");
        // The main looper is idled inside the poll, so update messages reach the adapter while the
        // test waits for the cached file.
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return local.exists();
        });
        assertTrue(changes.get() > 0);
    }

    @Test
    public void opensThePhotoThoughAnotherDownloadEndsFirst() throws Exception {
        FavoriteMainActivity screen = Robolectric.buildActivity(FavoriteMainActivity.class).setup().get();
        FileNode other = session.upload("/minutes.txt", "another download".getBytes());
        // fullServerPath is set by hand on both nodes before they are downloaded.
        other.fullServerPath = "/minutes.txt";
        // a picture in a format outside the app's media lists, so no media record is written for it
        FileNode photo = session.upload("/beach.webp", "not really a photo".getBytes());
        photo.fullServerPath = "/beach.webp";
        photo.fileCategory = 1;

        // Another download ends; its end is on its way to the screen when the photo's download starts.
        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(other)), null, 1);
        File otherFile = DownloadManager.cacheFileFor(other);
        login.await(otherFile::isFile);
        // The pause leaves the other download's end on its way to the screen; the earlier started
        // activities are then cleared, so only a start triggered by the photo can be seen.
        Thread.sleep(300);
        shadowOf(screen).clearNextStartedActivities();
        new FavoriteImageDownloader(screen, photo, null).start(); // as the gallery opens a favourite photo
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // The photo is expected under the cloud album folder of the session's cache directory.
        File local = new File(GlobalManager.getInstance().getSession().cacheDir + FilePaths.cloudAlbumDir, "beach.webp");
        login.await(local::isFile);
        Intent open = null;
        // Polls for up to five seconds, idling the looper 100 ms at a time, until the screen
        // starts an activity.
        for (long end = System.currentTimeMillis() + 5000; open == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            open = shadowOf(screen).getNextStartedActivity();
        }
        // The latest toast's text is used as the failure message, so a failed run shows what the
        // screen reported.
        assertNotNull(ShadowToast.getTextOfLatestToast(), open);
        assertTrue(open.toUri(0), open.toUri(0).contains("beach.webp"));
    }
}
