/*
 * Runs the subtitle flow end to end. It opens a cloud folder that holds a video and an .srt, then
 * plays the video through PlayerProxyActivity and PlayerActivity. It picks the .srt in
 * SelectSubtitleFileActivity and checks that the player's MediaPlayer selected a SubRip timed-text
 * track. Each screen is built from the intent the previous one started, and login.await polls
 * between steps while network and looper work completes. Empty plugin library files are created
 * first, because without them the proxy starts no player.
 */
package com.qihoo.vplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpan.core.util.FileUtils;
import com.qihoo.yunpan.phone.activity.FileBoxActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * A video of a cloud folder, played from the file list: the player's subtitle button lists the
 * folder's .srt, and the one picked is handed to the player as its timed-text track.
 */
@RunWith(RobolectricTestRunner.class)
public class SubtitlePickTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Each call makes its own temporary directory, so files with the same name never collide while
     * the given name and extension are kept.
     */
    private static File file(String name, String text) throws Exception {
        File f = new File(Files.createTempDirectory("concert").toFile(), name);
        Files.write(f.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return f;
    }

    @Test
    public void picksTheFoldersSubtitleForThePlayingVideo() throws Exception {
        User user = GlobalManager.getInstance().getUser();
        // The folder is created straight through FileApi, and its node goes to FileBoxActivity as
        // the "node" extra.
        FileNode concert = FileApi.createDir(FileNode.RootNode, "Concert", user);
        File video = file("live.mp4", "not really a video");
        // The "video" is plain text with an .mp4 name; only its name and path matter up to the
        // mocked decoder.
        FileUploader.uploadFile(video.getPath(), "/Concert/live.mp4", user);
        FileUploader.uploadFile(file("concert.srt", "1\n00:00:01,000 --> 00:00:04,000\nHello, Shanghai!\n").getPath(),
                "/Concert/concert.srt", user);
        // mkdirs must return true, so the plugin directory must not exist beforehand; the two
        // library files are created empty.
        File plugin = new File(DownloadPluginHelper.getPlayerPluginDir());
        assertTrue(plugin.mkdirs());
        assertTrue(new File(plugin, "libffmpeg.so").createNewFile());
        assertTrue(new File(plugin, "libplayer.so").createNewFile());

        // The folder's list opened straight (so the folder itself is not in the phone's copy of the
        // drive, as for a video opened from a category list), and its video opened as a downloaded file opens.
        FileBoxActivity box = Robolectric.buildActivity(FileBoxActivity.class, new Intent().putExtra("node", concert)).setup().get();
        ListView files = ((PullToRefreshListView) box.getSupportFragmentManager().findFragmentById(android.R.id.content)
                .getView().findViewById(R.id.list)).getRefreshableView();
        // Waits until the list has an adapter with at least two rows, the video and the subtitle,
        // before searching it.
        login.await(() -> files.getAdapter() != null && files.getAdapter().getCount() >= 2);
        FileNode liveNode = null;
        // Rows that are not FileNodes are skipped; if no row is named live.mp4, liveNode stays
        // null.
        for (int i = 0; i < files.getAdapter().getCount(); i++) {
            Object row = files.getAdapter().getItem(i);
            if (row instanceof FileNode && ((FileNode) row).name.equals("live.mp4")) {
                liveNode = (FileNode) row;
            }
        }
        // The local upload source is passed as the file's path, the way an already downloaded file
        // is opened.
        FileUtils.openFile(box, liveNode, video.getPath());
        PlayerProxyActivity proxy = Robolectric.buildActivity(PlayerProxyActivity.class,
                shadowOf(box).getNextStartedActivity()).setup().get();
        // The proxy finishes itself once it has started the player, so finishing marks the player
        // intent as ready.
        login.await(proxy::isFinishing);
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class,
                shadowOf(proxy).getNextStartedActivity()).setup().get();
        // ShadowMediaPlayer needs media info for a data source before prepare: a 60000 ms duration
        // and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(60000, 0));
        MediaPlayer decoded = new MediaPlayer();
        decoded.setDataSource(video.getPath());
        decoded.prepare();
        // Calling onPrepared directly gives the player this MediaPlayer, which the final checks
        // inspect.
        player.onPrepared(decoded);

        player.findViewById(R.id.btnSubtitle).performClick();
        // The picker intent is captured once and reused for both pickers and for delivering the
        // result back to the player.
        Intent pick = shadowOf(player).getNextStartedActivity();
        // Back leaves a picker that lists the folder by the video's parent nid.
        SelectSubtitleFileActivity leftPicker = Robolectric.buildActivity(SelectSubtitleFileActivity.class, pick).setup().get();
        ListView leftRows = (ListView) leftPicker.findViewById(R.id.lv_select_folderlist);
        // Waits for exactly one listed row, the folder's .srt.
        login.await(() -> leftRows.getAdapter().getCount() == 1);
        leftPicker.onBackPressed();
        assertTrue(leftPicker.isFinishing());
        // A second picker from the same intent must load the folder again after the first one was
        // left with Back.
        SelectSubtitleFileActivity picker = Robolectric.buildActivity(SelectSubtitleFileActivity.class, pick).setup().get();
        ListView rows = (ListView) picker.findViewById(R.id.lv_select_folderlist);
        login.await(() -> rows.getAdapter().getCount() == 1);
        // Clicking row 0 sets the picker's result. It is handed to the player with RESULT_OK
        // against the same intent, so the request matches.
        picker.onItemClick(rows, null, 0, 0);
        shadowOf(player).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());

        // The player looks for the downloaded subtitle each second of play.
        login.await(() -> {
            // Each poll moves the main looper's clock forward one second. The wait ends once the
            // MediaPlayer reports a selected timed-text track.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return decoded.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT) >= 0;
        });
        // The selected index points into getTrackInfo(), and that track's MIME must be SubRip.
        MediaPlayer.TrackInfo track = decoded.getTrackInfo()[decoded.getSelectedTrack(MediaPlayer.TrackInfo.MEDIA_TRACK_TYPE_TIMEDTEXT)];
        assertEquals(MediaPlayer.MEDIA_MIMETYPE_TEXT_SUBRIP, track.getFormat().getString(android.media.MediaFormat.KEY_MIME));
    }
}
