/*
 * Drives the friend chat screen under Robolectric and checks what each send leaves in the chat
 * history and in the friend's notices. The login rule is the outer rule of the chain, so it is set
 * up before the session and torn down after it. page reads the history through the album manager,
 * and the tests poll it with login.await until a send has settled before asserting. sendPhoneFiles
 * walks the attach menu through three activities and passes their results back in reverse order,
 * so it needs a chat already built by open. Checks on the friend's side go through OtherUser.call
 * on the same session.
 */
package com.qihoo.yunpan.friendchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.ChatInfo;
import com.qihoo.yunpan.core.api2.ShareNoticeTask;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.FileShareActivity;
import com.qihoo.yunpan.phone.activity.SelectLocalFileActivity;
import com.qihoo.yunpan.phone.fragment.LocalFileUploadFragment;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Sending to a friend on ChatActivity through Notice.add of the CloudServer stand-in: a text, and a
 * phone file chosen from the chat's attach menu (local files), which the chat upload manager uploads
 * into the drive's phone folder first.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatSendTest {
    /**
     * Static helpers cannot see this field, so they receive it as a parameter whenever they need
     * to poll with await.
     */
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /** The chat's history with the friend, as the album manager loads its first page. */
    @SuppressWarnings("unchecked")
    static List<ChatInfo> page(CloudSession session, String friend) throws Exception {
        // Answer is an inner class of the session, so it is created with session.new and is tied
        // to this session.
        CloudSession.Answer load = session.new Answer();
        GlobalManager.getInstance().getAlbumManager().loadChatPage(load, friend, null, 18);
        // failed and result are read only after answer() returns.
        load.answer();
        assertFalse(load.failed);
        // The result is untyped, so a wrong element type would fail only where an element is used,
        // not at this cast.
        return (List<ChatInfo>) load.result;
    }

    /** The chat with the user qid, started as the friends' list starts it. */
    static ChatActivity open(String qid) {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_QID, qid).putExtra(ChatActivity.EXTRA_NAME, "Li Lei");
        // setup() drives create, start and resume, so the chat's views exist when this returns.
        return Robolectric.buildActivity(ChatActivity.class, open).setup().get();
    }

    /** The activity's result handed back to the one that started it for a result. */
    private static void returnResult(Activity from, Activity to) {
        // Taking the next start-for-result consumes that entry on `to`, so each call pairs with
        // one start; sendPhoneFiles first returns the file screen's result to the kinds screen,
        // then the kinds screen's result to the chat.
        ShadowActivity.IntentForResult started = shadowOf(to).getNextStartedActivityForResult();
        shadowOf(to).receiveResult(started.intent, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** Sends the phone files from the chat's attach menu (local files): all kinds, the files ticked, confirmed. */
    static void sendPhoneFiles(LoginServerRule login, ChatActivity chat, File... local) throws Exception {
        chat.findViewById(R.id.chat_attach).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.chat_attach_local).performClick();
        // peek leaves the recorded start in place for returnResult to consume later; a get here
        // would leave nothing for it.
        Intent select = shadowOf(chat).peekNextStartedActivityForResult().intent;
        SelectLocalFileActivity kinds = Robolectric.buildActivity(SelectLocalFileActivity.class, select).setup().get();
        kinds.findViewById(R.id.select_local_all).performClick();
        // Peeked for the same reason as the chat's start above.
        Intent choose = shadowOf(kinds).peekNextStartedActivityForResult().intent;
        FileShareActivity screen = Robolectric.buildActivity(FileShareActivity.class, choose).setup().get();
        LocalFileUploadFragment files = (LocalFileUploadFragment) screen.getFragments().get(0);
        ListView shown = (ListView) files.getView().findViewById(R.id.lv_upload_files);
        // Positions are clicked below, so the loop waits until the adapter lists every requested
        // file, however late the list loads.
        login.await(() -> files.fileAdapter.getFiles().containsAll(Arrays.asList(local)));
        for (File f : local) {
            // The file's index in the adapter is used as both the list position and the row id for
            // the click.
            int at = files.fileAdapter.getFiles().indexOf(f);
            shown.performItemClick(null, at, at);
        }
        screen.findViewById(R.id.bottom_confirm).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the posted main-thread work lets the screen set its result before returnResult
        // reads it.
        shadowOf(Looper.getMainLooper()).idle();
        returnResult(screen, kinds);
        returnResult(kinds, chat);
    }

    @Test
    public void sendsATextAndKeepsItInTheHistory() throws Exception {
        ChatActivity chat = open("20001");
        ((EditText) chat.findViewById(R.id.chat_edit)).setText("See you at eight");
        chat.findViewById(R.id.chat_send).performClick();

        // Polls until the history holds exactly one record and that record has status 2, the
        // status the direct share test also asserts after a completed send.
        login.await(() -> {
            List<ChatInfo> records = page(session, "20001");
            return records.size() == 1 && records.get(0).status == 2;
        });
        ChatInfo sent = page(session, "20001").get(0);
        assertEquals("See you at eight", sent.title);
        assertEquals("20001", sent.ownerId);
        // A text send records 10 here, while the file sends below record 30, the same value the
        // friend's notice carries as msg_type.
        assertEquals(10, sent.pageSize);
    }

    @Test
    public void sendsAPhoneFileToAFriend() throws Exception {
        OtherUser friend = new OtherUser(session);
        String qid = friend.signIn.result.qid;
        // The sender's own qid is needed later as share_qid to open the share from the friend's
        // side.
        String me = GlobalManager.getInstance().getSession().user.userCenterUser.qid;
        // The file goes into external storage, the folder the phone file list reads.
        File local = new File(Environment.getExternalStorageDirectory(), "plan.txt");
        Files.write(local.toPath(), "Dinner at eight, table for two".getBytes("UTF-8"));
        ChatActivity chat = open(qid);
        sendPhoneFiles(login, chat, local);

        login.await(() -> {
            List<ChatInfo> records = page(session, qid);
            // A non-null description is taken as the sign that the upload and the share have both
            // finished.
            return records.size() == 1 && records.get(0).description != null;
        });
        ChatInfo sent = page(session, qid).get(0);
        assertEquals(30, sent.pageSize);
        assertEquals(qid, sent.ownerId);
        assertEquals("plan.txt", sent.items.get(0).name);

        // The friend's notices of type 500 should hold exactly this one share.
        JSONArray got = friend.call("Notice.getList", "type=500").getJSONArray("list");
        assertEquals(1, got.length());
        JSONObject notice = new JSONObject(got.getJSONObject(0).getString("extra"));
        assertEquals(30, notice.getInt("msg_type"));
        // The sid inside the notice's extra JSON, together with the sender's qid, fetches the
        // shared files.
        JSONObject shared = friend.call("Share.getFiles", "type=20&sid=" + notice.getString("sid") + "&share_qid=" + me)
                .getJSONObject("share_info");
        // share_info is keyed by an id the test does not know, so it reads the entry under the
        // first key.
        assertEquals("plan.txt", shared.getJSONObject(shared.keys().next()).getString("name"));
    }

    @Test
    public void aDriveFileSharedToAFriendIsSentOnceWhenTheChatIsRecreated() throws Exception {
        OtherUser friend = new OtherUser(session);
        String qid = friend.signIn.result.qid;
        FileNode plan = session.upload("/plan.txt", "Dinner at eight".getBytes("UTF-8"));
        // The intent carries the drive nodes as ChatActivity.start builds it, so the chat sends
        // them when it is created.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra(ChatActivity.EXTRA_QID, qid).putExtra(ChatActivity.EXTRA_NAME, "Li Lei")
                .putExtra(ChatActivity.EXTRA_NODES, new ArrayList<>(Collections.singletonList(plan))); // as ChatActivity.start
        // recreate destroys the activity and builds it again from the same intent, which gives the
        // send a second chance to run.
        Robolectric.buildActivity(ChatActivity.class, open).setup().recreate();

        // every message the chat's history holds reached the friend
        login.await(() -> {
            // Waiting until the friend's count is positive and equals the history size lets every
            // send arrive; this alone would also pass with two and two, so the assertion below
            // pins the count to one.
            int got = friend.call("Notice.getList", "type=500").getJSONArray("list").length();
            return got > 0 && got == page(session, qid).size();
        });
        assertEquals(1, friend.call("Notice.getList", "type=500").getJSONArray("list").length());
    }

    @Test
    public void sendsDriveFilesFromAListToAFriend() throws Exception {
        OtherUser friend = new OtherUser(session);
        String qid = friend.signIn.result.qid;
        FileNode menu = session.upload("/menu.txt", "Soup, fish, cake".getBytes("UTF-8"));
        // The task is built directly, without the chat screen, with 30 as the kind of message;
        // create returns the record itself, so the assertions follow without polling.
        ChatInfo sent = (ChatInfo) new ShareNoticeTask(GlobalManager.getInstance().getSession().dataStore.getWriter(), qid,
                "yunpan", new ArrayList<>(Collections.singletonList(menu)), 30).create(GlobalManager.getInstance().getUser());

        assertEquals(qid, sent.ownerId);
        assertEquals(2, sent.status);
        JSONObject notice = new JSONObject(friend.call("Notice.getList", "type=500").getJSONArray("list")
                .getJSONObject(0).getString("extra"));
        assertEquals(30, notice.getInt("msg_type"));
    }
}
