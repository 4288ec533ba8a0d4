/*
 * Uploads one video to the drive root, opens the video category from the index tab, and expects
 * one row named after the root folder's string resource. Clicking that row starts a second
 * FileCategoryActivity, which must list just clip.mp4. Both lists are read with
 * FileCategoryTest.listed, which is passed the login rule.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's video button lists the drive's root as a folder of videos, which opens on the root's videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoCategoryTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theRootsVideosOpenFromTheRootFolderRow() throws Exception {
        session.upload("/clip.mp4", "frames".getBytes());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.fragments.get(0).getView().findViewById(R.id.btnVideo).performClick();
        Activity folders = Robolectric.buildActivity(FileCategoryActivity.class, shadowOf(main).getNextStartedActivity())
                .setup().get();
        // The expected name is read through getString, so the check follows the resource text.
        assertEquals(List.of(folders.getString(R.string.yunpan_root_dir)), FileCategoryTest.listed(login, folders));

        ListView list = ((PullToRefreshListView) folders.findViewById(R.id.container).findViewById(R.id.list)).getRefreshableView();
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();
        Activity videos = Robolectric.buildActivity(FileCategoryActivity.class, shadowOf(folders).getNextStartedActivity())
                .setup().get();
        assertEquals(List.of("clip.mp4"), FileCategoryTest.listed(login, videos));
    }
}
