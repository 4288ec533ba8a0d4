/*
 * Tests saving files a friend sent in a chat into this user's drive. An OtherUser creates two
 * folders by direct API calls and posts a type 500 notice to this user whose extra JSON names both
 * folders. The chat with the friend is opened and a full chat sync is run, and the test waits
 * until one message shows. The message's get button opens ChatFileListActivity, whose OK opens
 * SelectExtractCloudDirActivity, whose OK saves. The drive root must then list both folders.
 */
package com.qihoo.yunpan.friendchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.ChatFileListActivity;
import com.qihoo.yunpan.phone.activity.SelectExtractCloudDirActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.net.URLEncoder;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A friend's files in a chat (ChatActivity) saved to the drive: the message's file list, then a drive folder. */
@RunWith(RobolectricTestRunner.class)
public class ChatFilesSaveTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void savesAFriendsFilesToTheDrive() throws Exception {
        OtherUser friend = new OtherUser(session);
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // Each call returns the new folder's nid, which the notice refers to.
        String trip = friend.call("MFile.createDirByPid", "name=Trip%20plans").getString("nid");
        String fare = friend.call("MFile.createDirByPid", "name=Fares").getString("nid");
        // nids joins entries of the form p-<nid>_1 with "|"; for nids 7 and 8 it reads
        // "p-7_1|p-8_1". The JSON is URL-encoded because it travels as a form value.
        friend.call("Notice.add", "type=500&mqid=" + me + "&extra=" + URLEncoder.encode(
                "{\"msg_type\":30,\"content\":\"\",\"nids\":\"p-" + trip + "_1|p-" + fare + "_1\",\"src\":\"yunpan\"}", "UTF-8"));
        ChatActivity chat = ChatSendTest.open(friend.signIn.result.qid);
        CloudSession.Answer sync = session.new Answer();
        // Runs a full chat sync and waits for its answer so the friend's notice reaches the chat.
        GlobalManager.getInstance().getAlbumManager().fullSyncChat(sync);
        sync.answer();
        login.await(() -> chat.adapter.getCount() == 1);

        // The row is built with a throwaway FrameLayout as parent, just to reach its get button.
        chat.adapter.getView(0, null, new FrameLayout(chat)).findViewById(R.id.chat_get).performClick();
        ChatFileListActivity list = Robolectric.buildActivity(ChatFileListActivity.class,
                shadowOf(chat).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.btnOK).performClick();
        SelectExtractCloudDirActivity dirs = Robolectric.buildActivity(SelectExtractCloudDirActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        dirs.findViewById(R.id.btnOK).performClick();
        // The save is done once the folder picker finishes.
        login.await(dirs::isFinishing);
        List<FileNode> drive = FileApi.listNodes(FileNode.RootNode, "", GlobalManager.getInstance().getUser());
        // Exactly the two folders, with Fares first even though it was created second.
        assertEquals(2, drive.size());
        assertTrue(drive.get(0).isDir());
        assertEquals("Fares", drive.get(0).name);
        assertEquals("Trip plans", drive.get(1).name);
    }
}
