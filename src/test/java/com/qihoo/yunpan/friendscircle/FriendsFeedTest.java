/*
 * Checks that sharing an article through the album manager shows up on FriendsCircleActivity, and
 * that a share with no recipients is refused. Each share gets a CloudSession.Answer as its
 * callback and is completed with answer() before its failed flag is read.
 */
package com.qihoo.yunpan.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.album.model.ShareTarget;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.LoginServerRule;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The friends' feed on FriendsCircleActivity, after a share to a friend, against the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsFeedTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsTheShareSentToAFriend() throws Exception {
        CloudItem friend = new CloudItem();
        // The friend is given as a fixed qid rather than one taken from a created user.
        friend.fileId = "20001";
        CloudSession.Answer share = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().shareArticle(share, Collections.singletonList(friend), "Worth a read");
        share.answer();
        assertFalse(share.failed);

        FriendsCircleActivity feed = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        // The wait requires the real-count mode as well as a count of one, so an interim count
        // cannot pass.
        login.await(() -> feed.adapter.getCountMode() == ListCountMode.REAL_COUNT
                && feed.adapter.getCount() == 1);
        ShareTarget shown = (ShareTarget) feed.adapter.getItem(0);
        // The adapter's items are ShareTarget objects, and the share's text comes back in
        // shareKey.
        assertEquals("Worth a read", shown.shareKey);
    }

    @Test
    public void aShareToNoFriendIsRefused() throws Exception {
        CloudSession.Answer share = session.new Answer();
        // The explicit type argument gives the empty list the List<CloudItem> type that
        // shareArticle expects.
        GlobalManager.getInstance().getAlbumManager().shareArticle(share, Collections.<CloudItem>emptyList(), "Nobody");
        share.answer();
        assertTrue(share.failed);
    }
}
