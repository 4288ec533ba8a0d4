/*
 * Tests forwarding a text feed. A befriended OtherUser receives an article share, and the feed
 * screen waits for that single feed. Its forward button must start EditSNSOnlyTextActivity, whose
 * intent is read from the application's record of started activities. The editor is built from
 * that intent, its text is replaced and it is sent. Once it finishes, the friend's Feed.getOldList
 * for feed_id=1 must hold two entries, the first carrying the edited postscript.
 */
package com.qihoo.yunpan.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.CloudItem;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.Collections;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Posting a text to the friends circle: a text feed's forward opens EditSNSOnlyTextActivity, which posts to all friends. */
@RunWith(RobolectricTestRunner.class)
public class FeedForwardTextTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void postsTheEditedTextToAllFriends() throws Exception {
        OtherUser li = new OtherUser(session).befriend();
        CloudItem friend = new CloudItem();
        // Here the share target is the befriended user's qid, so that user can later read the
        // feeds.
        friend.fileId = li.signIn.result.qid;
        CloudSession.Answer share = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().shareArticle(share, Collections.singletonList(friend), "Worth a read");
        share.answer();

        FriendsCircleActivity feed = Robolectric.buildActivity(FriendsCircleActivity.class).setup().get();
        login.await(() -> feed.adapter.getCountMode() == ListCountMode.REAL_COUNT && feed.adapter.getCount() == 1);
        feed.adapter.getView(0, null, new FrameLayout(feed)).findViewById(R.id.sns_forward).performClick();
        // The forward's start is recorded on the application, so the intent is read there and not
        // from the activity.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(EditSNSOnlyTextActivity.class.getName(), open.getComponent().getClassName());

        EditSNSOnlyTextActivity edit = Robolectric.buildActivity(EditSNSOnlyTextActivity.class, open).setup().get();
        ((EditText) edit.findViewById(R.id.sns_content_edit)).setText("Worth a second read");
        edit.findViewById(R.id.action_send).performClick();
        login.await(edit::isFinishing);
        JSONArray seen = li.call("Feed.getOldList", "feed_id=1").getJSONArray("list");
        // Two entries, the original share and the forwarded text, with the forward first.
        assertEquals(2, seen.length());
        assertEquals("Worth a second read", seen.getJSONObject(0).getString("postscript"));
    }
}
