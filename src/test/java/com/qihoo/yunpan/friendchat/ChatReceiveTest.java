/*
 * Plays the receiving side of friend chat. Another account posts a type 500 notice addressed to
 * the signed-in user, and then fullSyncChat is run the way a chat push would run it. The first
 * test waits for an already open ChatActivity's adapter to show the message. The second checks the
 * single notification produced by messages from two senders. The third checks that a sync with
 * nothing to fetch does not fail while reminders are on.
 */
package com.qihoo.yunpan.friendchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.LoginServerRule;

import java.net.URLEncoder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Chat syncs as a chat push starts them (PushCallback): a friend's message reaching the open ChatActivity, and a sync with nothing unread. */
@RunWith(RobolectricTestRunner.class)
public class ChatReceiveTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsAFriendsMessageInTheOpenChat() throws Exception {
        OtherUser friend = new OtherUser(session);
        // The signed-in user's qid is the mqid the notice is addressed to.
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_QID, friend.signIn.result.qid).putExtra(ChatActivity.EXTRA_NAME, "Li Lei");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();

        friend.call("Notice.add", "type=500&mqid=" + me + "&extra="
                + URLEncoder.encode("{\"msg_type\":10,\"content\":\"Dinner at eight?\"}", "UTF-8"));
        CloudSession.Answer sync = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().fullSyncChat(sync);
        sync.answer();
        // The open chat's adapter fills after the sync, so the test polls for the single record.
        login.await(() -> chat.adapter.getCount() == 1);
        ChatInfo got = chat.adapter.getRecord(0);
        assertEquals("Dinner at eight?", got.title);
        // On a received record, ownerId holds the sending friend's qid.
        assertEquals(friend.signIn.result.qid, got.ownerId);
    }

    @Test
    public void messagesFromTwoFriendsAreNotifiedAsTwoSenders() throws Exception {
        // Reminders are switched on, otherwise the sync would have no reason to post a
        // notification.
        GlobalManager.getInstance().getSession().taskHelper.setNoticeRemind(true);
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        OtherUser li = new OtherUser(session);
        // A second account under another login name, so the two messages come from two different
        // senders.
        OtherUser wang = new OtherUser(session, "wang.wu@example.com");
        for (OtherUser friend : new OtherUser[] {li, wang}) {
            friend.call("Notice.add", "type=500&mqid=" + me + "&extra="
                    + URLEncoder.encode("{\"msg_type\":10,\"content\":\"Dinner at eight?\"}", "UTF-8"));
        }
        CloudSession.Answer sync = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().fullSyncChat(sync);
        sync.answer();

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Only the first posted notification is read; its text is compared whole.
        Notification shown = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Push has new chat mul content message 2 2",
                String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // With two senders, the tap intent carries no qid, so it names no single chat to open.
        assertFalse(shadowOf(shown.contentIntent).getSavedIntent().hasExtra("qid"));
    }

    @Test
    public void aChatPushWithNothingUnreadSyncsWithNotificationsOn() throws Exception {
        GlobalManager.getInstance().getSession().taskHelper.setNoticeRemind(true);
        CloudSession.Answer sync = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().fullSyncChat(sync);
        sync.answer();
        // The sync's result is the failure message, so a failed run shows why.
        assertFalse(String.valueOf(sync.result), sync.failed);
    }
}
