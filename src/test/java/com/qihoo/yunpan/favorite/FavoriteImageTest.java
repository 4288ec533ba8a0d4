package com.qihoo.yunpan.favorite;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.DataSetObserver;
import android.os.Looper;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        screen.getSupportFragmentManager().executePendingTransactions();
        AtomicInteger changes = new AtomicInteger();
        photos.listView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changes.incrementAndGet();
            }
        });

        FileNode node = session.upload("/beach.jpg", "not really a photo".getBytes());
        GlobalManager.getInstance().getDownloadManager().queueNodes(new ArrayList<>(Arrays.asList(node)), null, 1);
        File local = new File(GlobalManager.getInstance().getSession().cacheDir, "beach.jpg");
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return local.exists();
        });
        assertTrue(changes.get() > 0);
    }
}
