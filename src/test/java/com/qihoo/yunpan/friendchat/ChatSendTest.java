package com.qihoo.yunpan.friendchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.album.model.AlbumInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A text chat with a friend on ChatActivity, sent through Notice.add of the CloudServer stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @SuppressWarnings("unchecked")
    private List<AlbumInfo2> page(String friend) throws Exception {
        CloudSession.Answer load = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().loadChatPage(load, friend, null, 18);
        List<AlbumInfo2> records = (List<AlbumInfo2>) load.answer();
        assertFalse(load.failed);
        return records;
    }

    @Test
    public void sendsATextAndKeepsItInTheHistory() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_QID, "20001").putExtra(ChatActivity.EXTRA_NAME, "Li Lei");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, open).setup().get();
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("See you at eight");
        chat.findViewById(R.id.chat_send).performClick();

        login.await(() -> {
            List<AlbumInfo2> records = page("20001");
            return records.size() == 1 && records.get(0).status == 2;
        });
        AlbumInfo2 sent = page("20001").get(0);
        assertEquals("See you at eight", sent.title);
        assertEquals("20001", sent.ownerId);
        assertEquals(10, sent.pageSize);
    }
}
