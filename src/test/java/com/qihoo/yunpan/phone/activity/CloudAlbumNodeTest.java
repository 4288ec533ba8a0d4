/*
 * Checks that CloudAlbumNodeActivity, opened on the folder holding two uploads, lists only the
 * photo. Both uploads carry identical bytes and differ only in their names, so the single item
 * listed is chosen by name, not by content.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qihoo.yunpan.CloudSession;
import com.qihoo360.accounts.LoginServerRule;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A folder of the drive shown as an album: its photos only. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumNodeTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsThePhotosOfTheFolder() throws Exception {
        session.upload("/beach.jpg", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        session.upload("/notes.txt", new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});

        // The extras select the folder to show; name "/" matches the folder both files were
        // uploaded to.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudAlbumNodeActivity.class)
                .putExtra("nid", "0").putExtra("name", "/");
        CloudAlbumNodeActivity screen = Robolectric.buildActivity(CloudAlbumNodeActivity.class, intent).setup().get();
        // The test waits for the first item and then requires exactly one, so the text file must
        // have been left out, not still loading.
        login.await(() -> screen.adapter.getCount() > 0);
        assertEquals(1, screen.adapter.getCount());
        assertEquals("beach.jpg", new File(screen.adapter.getItems().get(0).name).getName());
    }
}
