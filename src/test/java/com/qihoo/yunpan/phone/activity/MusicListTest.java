package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen's music button opens the music list, which lists the user's songs. */
@RunWith(RobolectricTestRunner.class)
public class MusicListTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theMusicButtonListsTheUsersSongs() throws Exception {
        File song = File.createTempFile("song", ".mp3");
        Files.write(song.toPath(), "la la".getBytes());
        FileUploader.uploadFile(song.getPath(), "/song.mp3", GlobalManager.getInstance().getUser());
        File local = File.createTempFile("report", ".txt");
        Files.write(local.toPath(), "Q4 figures".getBytes());
        FileUploader.uploadFile(local.getPath(), "/report.txt", GlobalManager.getInstance().getUser());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.fragments.get(0).getView().findViewById(R.id.btnMusic).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        MusicListActivity screen = Robolectric.buildActivity(MusicListActivity.class, next).setup().get();

        ListView list = ((PullToRefreshListView) screen.findViewById(R.id.container).findViewById(R.id.list)).getRefreshableView();
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        login.await(() -> {
            shadowOf(Looper.getMainLooper()).idle();
            return rows.getCount() > 0;
        });
        assertEquals(1, rows.getCount());
        TextView name = (TextView) rows.getView(0, null, list).findViewById(R.id.txt);
        assertEquals("song.mp3", name.getText().toString());
    }
}
