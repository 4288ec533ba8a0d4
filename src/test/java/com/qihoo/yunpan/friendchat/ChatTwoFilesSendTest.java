/*
 * Tests that two phone files sent together in a friend chat become one notice for the friend. Two
 * small files are written to external storage and passed to ChatSendTest.sendPhoneFiles in a
 * single call. The test waits until the friend's type 500 notice list is non-empty, then loads a
 * chat page. It then checks that exactly one notice arrived and that the share named by its sid
 * holds both files.
 */
package com.qihoo.yunpan.friendchat;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Two phone files sent at once in a friend chat (ChatActivity's attach menu, local files) reach the friend as one message. */
@RunWith(RobolectricTestRunner.class)
public class ChatTwoFilesSendTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void twoPhoneFilesGoToTheFriendAsOneMessage() throws Exception {
        OtherUser friend = new OtherUser(session);
        String qid = friend.signIn.result.qid;
        File plan = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        File menu = new File(Environment.getExternalStorageDirectory(), "menu.txt");
        Files.write(plan.toPath(), "Dinner at eight".getBytes("UTF-8"));
        Files.write(menu.toPath(), "Soup, fish, cake".getBytes("UTF-8"));
        ChatSendTest.sendPhoneFiles(login, ChatSendTest.open(qid), plan, menu);

        // Waits until the friend sees at least one notice; the count is checked only after the
        // page load below.
        login.await(() -> friend.call("Notice.getList", "type=500").getJSONArray("list").length() > 0);
        ChatSendTest.page(session, qid); // loads while the send stores the files, and after a second send would have been queued
        JSONArray got = friend.call("Notice.getList", "type=500").getJSONArray("list");
        assertEquals(1, got.length());
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // The notice's extra is a JSON string, whose sid names the share.
        String sid = new JSONObject(got.getJSONObject(0).getString("extra")).getString("sid");
        // share_info is a JSON object, and its key count must be 2, one per sent file.
        assertEquals(2, friend.call("Share.getFiles", "type=20&sid=" + sid + "&share_qid=" + me).getJSONObject("share_info").length());
    }
}
