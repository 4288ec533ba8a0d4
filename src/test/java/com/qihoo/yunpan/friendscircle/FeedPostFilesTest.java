/*
 * Runs two friends-circle screens under Robolectric against the servers that the login and session
 * rules bring up. The first test opens the file-posting screen with one uploaded file already
 * selected, types a postscript and sends it. It then reads the feed back as a befriended second
 * user, so the post must have reached the server and fanned out to friends. The second test starts
 * a camera capture, recreates the screen, and only then delivers the capture result, so the photo
 * path chosen before recreation must still be known afterwards.
 */
package com.qihoo.yunpan.friendscircle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Posting a drive file to the friends circle (the share dialog's friends-circle channel opens EditSNSInfoFileActivity). */
@RunWith(RobolectricTestRunner.class)
public class FeedPostFilesTest {
    /**
     * The session is built from the login rule, and the chain makes login the outer rule, so login
     * starts before the session and stops after it in every test.
     */
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void postsAFileWithTextToAllFriends() throws Exception {
        // befriend() makes the second user a friend, so a post to all friends shows in his feed.
        OtherUser li = new OtherUser(session).befriend();
        FileNode notes = session.upload("/notes.txt", "minutes".getBytes());

        Intent open = new Intent(RuntimeEnvironment.getApplication(), EditSNSInfoFileActivity.class)
                .putExtra("select_files", new ArrayList<>(Collections.singletonList(notes))); // as EditSNSInfoFileActivity.start
        // setup() runs the screen through its start-up, so its views exist and the selected file
        // has been read from the extra before any typing.
        EditSNSInfoFileActivity edit = Robolectric.buildActivity(EditSNSInfoFileActivity.class, open).setup().get();
        ((EditText) edit.findViewById(R.id.sns_content_edit)).setText("Meeting notes");
        // The screen finishing is taken as the sign that the send completed; the feed is read only
        // after that.
        edit.findViewById(R.id.action_send).performClick();
        login.await(edit::isFinishing);
        // The read is made as the friend, not the poster, so it proves delivery; the first entry
        // of the returned list is expected to be the new post.
        JSONObject seen = li.call("Feed.getOldList", "feed_id=1").getJSONArray("list").getJSONObject(0);
        assertEquals("Meeting notes", seen.getString("postscript"));
        assertEquals("p-" + notes.nid, seen.getString("nids"));
    }

    @Test
    public void keepsAPhotoTakenWhileTheScreenWasRecreated() throws Exception {
        ActivityController<EditSNSInfoCameraActivity> camera = Robolectric.buildActivity(EditSNSInfoCameraActivity.class).setup();
        // setup() alone makes the camera screen start the capture for a result; that intent
        // carries the output Uri the photo is written to.
        Intent shoot = shadowOf(camera.get()).getNextStartedActivityForResult().intent;
        Uri photo = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // recreate() swaps in a new activity instance, so the result below lands on an object that
        // never chose the Uri itself.
        EditSNSInfoCameraActivity edit = camera.recreate().get();
        shadowOf(edit).receiveResult(shoot, Activity.RESULT_OK, null);
        // The selection must hold exactly the file path of the Uri handed to the camera before
        // recreation.
        assertEquals(Collections.singletonList(photo.getPath()), edit.selectedImages);
    }
}
