package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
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

/** A folder of the drive shown as an album: its photos only. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumNodeTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    @Test
    public void showsThePhotosOfTheFolder() throws Exception {
        File local = File.createTempFile("beach", ".jpg");
        Files.write(local.toPath(), new byte[] {(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        FileUploader.uploadFile(local.getPath(), "/beach.jpg", GlobalManager.getInstance().getSession().user);
        FileUploader.uploadFile(local.getPath(), "/notes.txt", GlobalManager.getInstance().getSession().user);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudAlbumNodeActivity.class)
                .putExtra("nid", "0").putExtra("name", "/");
        CloudAlbumNodeActivity screen = Robolectric.buildActivity(CloudAlbumNodeActivity.class, intent).setup().get();
        login.await(() -> screen.adapter.getCount() > 0);
        assertEquals(1, screen.adapter.getCount());
        assertEquals("beach.jpg", new File(screen.adapter.getItems().get(0).name).getName());
    }
}
