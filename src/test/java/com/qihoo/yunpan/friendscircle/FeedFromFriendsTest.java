/*
 * Drives FriendsCircleActivity under Robolectric against the login and cloud servers of the rule
 * chain. A second user, OtherUser, produces the feed content through raw server calls. Each test
 * first has that user create server data addressed to the signed-in user's qid, then opens the
 * feed and waits until its adapter holds exactly one real entry. The first test follows the
 * extract button into SelectExtractCloudDirActivity and then reads the drive's root listing. The
 * second follows the new-comments header into FriendsNewCommentActivity and compares the row
 * against the server's own record of the comment.
 */
package com.qihoo.yunpan.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.SelectExtractCloudDirActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.net.URLEncoder;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend's share and comment on FriendsCircleActivity: saving the shared files to the drive, the new-comments list. */
@RunWith(RobolectricTestRunner.class)
public class FeedFromFriendsTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    /**
     * RuleChain starts login before session and stops it after, because the session is built on
     * the login rule passed to its constructor.
     */
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * Blocks in login.await until the adapter reports ListCountMode.REAL_COUNT and exactly feeds
     * entries, so a count given in any other mode cannot end the wait early.
     */
    private FriendsCircleActivity openFeed(int feeds) throws Exception {
        FriendsCircleActivity feed = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        login.await(() -> feed.adapter.getCountMode() == ListCountMode.REAL_COUNT && feed.adapter.getCount() == feeds);
        return feed;
    }

    @Test
    public void savesAFriendsSharedFolderToTheDrive() throws Exception {
        OtherUser li = new OtherUser(session);
        // The receiver is the signed-in user's qid from the global session, the same user whose
        // feed the activity then loads.
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // Creates a folder on the other user's drive; the share below refers to it by this nid.
        String trip = li.call("MFile.createDirByPid", "name=Trip%20plans").getString("nid");
        // call takes a raw query string, so spaces in values are URL-encoded by hand as %20.
        li.call("Share.createSendFiles", "src=yunpan&postscript=For%20you&file_nids=p-" + trip + "_1&receive_qids=" + me);
        FriendsCircleActivity feed = openFeed(1);

        // Builds the first row straight from the adapter with a throwaway parent instead of a
        // laid-out ListView, so the click reaches the row's own listener.
        TextView extract = feed.adapter.getView(0, null, new FrameLayout(feed)).findViewById(R.id.sns_extract);
        assertEquals(feed.getString(R.string.op_extract), extract.getText().toString());
        extract.performClick();
        // Robolectric does not start the next activity on its own; the intent the feed recorded is
        // taken and used to build the directory picker.
        SelectExtractCloudDirActivity dirs = Robolectric.buildActivity(SelectExtractCloudDirActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        // OK is pressed without picking a folder, and the test then looks for the saved folder at
        // the drive's root.
        dirs.findViewById(R.id.btnOK).performClick();
        // Waits for the picker to finish, then reads the root listing; the first node must be the
        // shared folder, so the drive is expected to hold nothing else.
        login.await(dirs::isFinishing);
        FileNode saved = FileApi.listNodes(FileNode.RootNode, "", GlobalManager.getInstance().getUser()).get(0);
        assertTrue(saved.isDir());
        assertEquals("Trip plans", saved.name);
    }

    @Test
    public void aFriendsCommentShowsInTheNewCommentsList() throws Exception {
        OtherUser li = new OtherUser(session);
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // The share is completed with share.answer() before the other user reads its feed, so the
        // share exists when the feed id is fetched.
        CloudSession.Answer share = session.new Answer();
        CloudItem friend = new CloudItem();
        // For a share, the friend is named by putting their qid in CloudItem.fileId.
        friend.fileId = li.signIn.result.qid;
        GlobalManager.getInstance().getAlbumManager().shareArticle(share, Collections.singletonList(friend), "Worth a read");
        share.answer();
        // The feed id is read back from the other user's own feed list, taking its first entry.
        String feedId = li.call("Feed.getOldList", "feed_id=1").getJSONArray("list").getJSONObject(0).getString("feed_id");
        li.call("Comment.addMessage", "type=feed&topic=" + feedId + "&mqid=" + me + "&content="
                + URLEncoder.encode("Read it twice", "UTF-8"));
        FriendsCircleActivity feed = openFeed(1);

        // The count can arrive after the feed itself, so it is awaited separately rather than read
        // once.
        TextView count = (TextView) feed.headerView.headerView.findViewById(R.id.new_cmt_title);
        login.await(() -> "1".equals(count.getText().toString()));
        View zone = feed.headerView.headerView.findViewById(R.id.new_cmt_zone);
        assertEquals(View.VISIBLE, zone.getVisibility());
        zone.performClick();
        // As with the extract flow, the started intent is taken from the feed's shadow and built
        // by hand.
        FriendsNewCommentActivity comments = Robolectric.buildActivity(FriendsNewCommentActivity.class,
                shadowOf(feed).getNextStartedActivity()).setup().get();
        ListView list = (ListView) comments.findViewById(R.id.list);
        login.await(() -> list.getAdapter().getCount() == 2); // the comment and the footer
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Read it twice", ((TextView) row.findViewById(R.id.comment_msg)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.comment_msg).getVisibility());
        // The expected name comes from the server's feed record, the latest comment's showName, so
        // the check holds whatever display name the other user has.
        String commenter = li.call("Feed.getFeed", "feed_id=" + feedId).getJSONArray("list").getJSONObject(0)
                .getJSONObject("comment").getJSONArray("latest").getJSONObject(0).getString("showName");
        assertEquals(commenter, ((TextView) row.findViewById(R.id.comment_user_name)).getText().toString());
    }
}
