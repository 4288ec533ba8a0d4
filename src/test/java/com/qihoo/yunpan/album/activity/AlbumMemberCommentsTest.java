/*
 * Checks that another member's like and comment, sent straight to the server, reach both the photo
 * feed of AlbumNodeActivity and its comment panel. The signed-in user creates an album and uploads
 * a temp file into it. A second OtherUser then joins and posts on that photo before the screen is
 * built, so the screen's first load must already carry them. The topic string ties each call to
 * one album and one photo and carries the user's qid.
 */
package com.qihoo.yunpan.album.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.OtherUser;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.album.model.PhotoDetail;
import com.qihoo.yunpan.album.model.UserInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** In a shared album of two members, the other member's like and comment on a photo show on the album's screen and panel. */
@RunWith(RobolectricTestRunner.class)
public class AlbumMemberCommentsTest {
    /**
     * Declared before session because CloudSession takes this rule in its constructor and fields
     * initialize in textual order; the RuleChain then wraps session inside login.
     */
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void theOtherMembersLikeAndCommentShowOnThePhoto() throws Exception {
        User user = GlobalManager.getInstance().getSession().user;
        File local = File.createTempFile("photo", ".jpg");
        Files.write(local.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        AlbumInfo album = session.newAlbum("Holiday");
        FileNode beach = session.addToAlbum(FileUploader.uploadFile(local.getPath(), "/beach.jpg", user), album);
        OtherUser li = new OtherUser(session);
        li.call("Member.applyJoin", "xid=" + album.albumId);
        // Example: albumId 7, nid 3 and qid 9 give "type=photo&topic=7-3&mqid=9"; the message call
        // appends its content, where %20 is the space in "Lovely sea".
        String topic = "type=photo&topic=" + album.albumId + "-" + beach.nid + "&mqid=" + user.userCenterUser.qid;
        li.call("Comment.addLike", topic);
        li.call("Comment.addMessage", topic + "&content=Lovely%20sea");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumNodeActivity.class)
                .putExtra(AlbumNodeActivity.EXTRA_ALBUM, album).putExtra(AlbumNodeActivity.EXTRA_FROM, 1);
        AlbumNodeActivity screen = Robolectric.buildActivity(AlbumNodeActivity.class, intent).setup().get();
        login.await(() -> screen.feedAdapter.getCount() == 1);
        PhotoDetail shown = screen.feedAdapter.getItems().get(0);
        assertEquals(1, shown.getLikeCount());
        assertEquals(1, shown.getCommentCount());
        assertEquals("Lovely sea", shown.likers.get(0).phone);

        // A fresh row for photo 0 is built and its comment zone clicked; the panel's visibility is
        // awaited rather than asserted because it can turn visible later than the click.
        screen.feedAdapter.getView(0, null, screen.pinnedListView).findViewById(R.id.comment_zone_n).performClick();
        login.await(() -> screen.commentList.getVisibility() == View.VISIBLE);
        assertEquals(1, screen.commentPanel.getCount());
        assertEquals("Lovely sea", ((UserInfo) screen.commentPanel.getItem(0)).phone);
    }
}
