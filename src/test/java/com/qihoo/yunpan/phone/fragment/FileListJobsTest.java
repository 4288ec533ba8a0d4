package com.qihoo.yunpan.phone.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.actionbarsherlock.internal.view.menu.ActionMenuItem;
import com.qihoo.stubs.cloud.CloudServer;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.LoginResult;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.FileBoxActivity;
import com.qihoo.yunpan.phone.activity.MainTabsTest;
import com.qihoo.yunpan.phone.activity.NodeCreateFolderActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The cloud file list (FileListFragment on FileBoxActivity) of a user signed in through the
 * sign-in and cloud stand-ins: it lists a folder and creates one through NodeCreateFolderActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class FileListJobsTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();
    private CloudServer cloud;

    /** Signs a new user up and in (as CloudSession does, but with the cloud on a free port). */
    @Before
    public void signIn() throws Exception {
        cloud = CloudServer.start(0, login.server.url());
        System.setProperty("yunpan.login.iplist", cloud.host());
        MainTabsTest.onWifi();
        Recorder reg = new Recorder();
        new EmailRegister(login.context, login.config, Looper.getMainLooper(), reg)
                .registerEmail("han.meimei@example.com", "Secret#2013", null, null);
        login.await(() -> reg.has(1));
        Recorder signIn = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), signIn)
                .login("han.meimei@example.com", "Secret#2013", null, null);
        login.await(() -> signIn.has(1));
        AtomicReference<LoginResult> done = new AtomicReference<>();
        RegAndLoginActivity.loginAndFetchUser(login.context, signIn.result, false, done::set);
        login.await(() -> done.get() != null);
        assertEquals(0, done.get().code);
        GlobalManager.getInstance().onUserLogin(done.get().user);
    }

    @After
    public void stopCloud() {
        System.clearProperty("yunpan.login.iplist");
        cloud.stop();
    }

    private static List<String> shown(FileListFragment list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.adapter.getCount(); i++) {
            names.add(list.adapter.getItemAt(i).name);
        }
        return names;
    }

    @Test
    public void listsTheCloudFolderAndCreatesAFolderInIt() throws Exception {
        User user = GlobalManager.getInstance().getUser();
        FileNode docs = FileApi.createDir(FileNode.RootNode, "docs", user);
        FileApi.createDir(docs, "old", user);

        ActivityController<FileBoxActivity> box = Robolectric.buildActivity(FileBoxActivity.class,
                new Intent().putExtra("node", docs)).setup();
        FileListFragment list = (FileListFragment) box.get().getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        login.await(() -> shown(list).contains("old"));

        list.onOptionsItemSelected(new ActionMenuItem(box.get(), 0, R.id.ac_filelist_create_folder, 0, 0, ""));
        Intent create = shadowOf(box.get()).getNextStartedActivity();
        assertEquals(NodeCreateFolderActivity.class.getName(), create.getComponent().getClassName());
        box.pause();
        NodeCreateFolderActivity dialog = Robolectric.buildActivity(NodeCreateFolderActivity.class, create)
                .setup().get();
        EditText name = (EditText) dialog.findViewById(R.id.et_name);

        name.setText("  ");
        dialog.findViewById(R.id.btn_create).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialog.getString(R.string.create_folder_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isFinishing());

        name.setText("photos");
        dialog.findViewById(R.id.btn_create).performClick();
        login.await(dialog::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        FileNode made = (FileNode) shadowOf(dialog).getResultIntent().getSerializableExtra("node");
        assertEquals("photos", made.name);

        List<String> inCloud = new ArrayList<>();
        for (FileNode n : FileApi.listNodes(docs, "", user)) {
            inCloud.add(n.name);
        }
        assertEquals(2, inCloud.size());
        assertTrue(inCloud.contains("photos"));
        shadowOf(box.get()).receiveResult(create, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
        box.resume();
        list.onOptionsItemSelected(new ActionMenuItem(box.get(), 0, R.id.ac_filelist_refresh, 0, 0, ""));
        login.await(() -> shown(list).contains("photos"));
    }
}
