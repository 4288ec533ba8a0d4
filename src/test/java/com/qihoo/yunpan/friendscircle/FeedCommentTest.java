/*
 * Tests the friends circle feed screen. shareAndOpen shares an article to one CloudItem with
 * fileId "20001", builds FriendsCircleActivity, waits for one real row and returns that row's
 * view; the screen is kept in feed for the tests. The first test likes and comments through the
 * row, waits for the item's state to change, then opens FeedDetailActivity by the feed's title and
 * checks its fields. The second removes the user's own feed; the third has another user share to
 * this one and expects a copy entry instead of delete.
 */
package com.qihoo.yunpan.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Liking, commenting on and removing a feed on FriendsCircleActivity; the feed's own page (FeedDetailActivity). */
@RunWith(RobolectricTestRunner.class)
public class FeedCommentTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);
    /**
     * Set by shareAndOpen or by the test itself before any row is read.
     */
    private FriendsCircleActivity feed;

    /** The feed screen once it shows the share just sent to a friend; gives its first row. */
    private View shareAndOpen() throws Exception {
        CloudItem friend = new CloudItem();
        friend.fileId = "20001";
        CloudSession.Answer share = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().shareArticle(share, Collections.singletonList(friend), "Worth a read");
        share.answer();
        feed = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        // The count mode must be REAL_COUNT as well as the count being 1, since the adapter has
        // other count modes, such as EMPTY_ONE after a removal.
        login.await(() -> feed.adapter.getCountMode() == ListCountMode.REAL_COUNT && feed.adapter.getCount() == 1);
        return feed.adapter.getView(0, null, new FrameLayout(feed));
    }

    @Test
    public void likesAndCommentsAFeedAndSeesThemOnItsPage() throws Exception {
        View row = shareAndOpen();
        // The item is taken before the clicks; the same object is updated afterwards and polled in
        // the wait.
        ShareTarget item = (ShareTarget) feed.adapter.getItem(0);
        row.findViewById(R.id.praise_zone).performClick();
        row.findViewById(R.id.comment_zone_n).performClick();
        ((EditText) feed.findViewById(R.id.comment_edit)).setText("Read it twice");
        feed.findViewById(R.id.button).performClick();
        // The test reads isMine, itemCount 1 and publishing false as the like and the comment
        // being done.
        login.await(() -> item.isMine && item.itemCount == 1 && !feed.publishing);

        // The page is opened by title alone, through the feed_title extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FeedDetailActivity.class).putExtra("feed_title", item.title);
        FeedDetailActivity page = Robolectric.buildActivity(FeedDetailActivity.class, open).setup().get();
        login.await(() -> page.currentFeed.id != null);
        assertEquals("Worth a read", page.currentFeed.shareKey);
        assertEquals(1, page.currentFeed.memberCount);
        assertTrue(page.currentFeed.isMine);
        assertEquals(1, page.currentFeed.itemCount);
        // The comment text is expected in the first member's phone field.
        assertEquals("Read it twice", page.currentFeed.members.get(0).phone);
    }

    @Test
    public void removesOwnFeed() throws Exception {
        // On the user's own feed this entry is labelled with op_del_sns.
        TextView menu = shareAndOpen().findViewById(R.id.sns_extract);
        assertEquals(feed.getString(R.string.op_del_sns), menu.getText().toString());
        menu.performClick();
        feed.deleteDialog.findViewById(R.id.sns_del_confirm).performClick();
        // EMPTY_ONE is the count mode the adapter reaches once the only feed is gone.
        login.await(() -> feed.adapter.getCountMode() == ListCountMode.EMPTY_ONE);
    }

    @Test
    public void aFriendsShareOffersNoDelete() throws Exception {
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // The friend shares directly through the API to this user's qid.
        new OtherUser(session).call("Share.createSendFiles", "src=article&postscript=Hello&receive_qids=" + me);
        feed = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        login.await(() -> feed.adapter.getCountMode() == ListCountMode.REAL_COUNT && feed.adapter.getCount() == 1);
        TextView menu = feed.adapter.getView(0, null, new FrameLayout(feed)).findViewById(R.id.sns_extract);
        assertEquals(feed.getString(R.string.copy_article), menu.getText().toString());
    }
}
