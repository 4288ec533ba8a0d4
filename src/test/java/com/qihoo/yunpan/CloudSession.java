/*
 * Sets up, for each test, a cloud server, a connected Wi-Fi network and a user who is registered,
 * signed in and logged into GlobalManager; it stops the server after the test. It must be wrapped
 * inside its LoginServerRule, because before() reads login.server, login.context and login.config.
 * The helpers call the app's managers as the app does and wait for their callbacks through
 * login.await, by an Answer or a collecting list.
 */
package com.qihoo.yunpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.util.Pair;

import com.qihoo.stubs.cloud.CloudServer;
import com.qihoo.yunpan.album.model.AlbumInfo;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.GroupInfo2;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpan.core.util.SimpleTaskCallback;
import com.qihoo.yunpan.core.util.TaskCallback;
import com.qihoo.yunpan.phone.LoginResult;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.fragment.dialogs.CancelToken;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A user signed up and in (LoginServer stand-in) and joined to the cloud stand-in, as the app's
 * session. The cloud stand-in listens on port 80: the photo API's fixed host has no port
 * (stubs/hosts resolves it to 127.0.0.1), and the login config points at the same server.
 */
public class CloudSession extends ExternalResource {
    public final LoginServerRule login;
    /**
     * Set only in before(), so it is null until setup runs.
     */
    public CloudServer cloud;

    public CloudSession(LoginServerRule login) {
        this.login = login;
    }

    @Override
    protected void before() throws Throwable {
        // The cloud server is given the login server's url.
        cloud = CloudServer.start(80, login.server.url());
        // The property names the cloud host and is cleared again in after().
        System.setProperty("yunpan.login.iplist", cloud.host());
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Sets a connected Wi-Fi network as active, so the app sees itself as online.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // Register first, then sign in. Each Recorder is waited on until it holds one answer, and
        // the sign-in answer feeds the app's own login below.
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
        // A code other than 0 fails setup before any user is handed to GlobalManager.
        assertEquals(0, done.get().code);
        // After this, GlobalManager.getInstance().getUser() returns this user for the upload and
        // manager helpers.
        GlobalManager.getInstance().onUserLogin(done.get().user);
    }

    @Override
    protected void after() {
        System.clearProperty("yunpan.login.iplist");
        cloud.stop();
    }

    /** A file of these bytes in the user's drive at path, uploaded as the app's uploader does it. */
    public FileNode upload(String path, byte[] content) throws Exception {
        File local = File.createTempFile("upload", null);
        Files.write(local.toPath(), content);
        return FileUploader.uploadFile(local.getPath(), path, GlobalManager.getInstance().getUser());
    }

    /** A cloud album of the user's, made as the album manager makes it. */
    public AlbumInfo newAlbum(String name) throws Exception {
        AlbumInfo info = new AlbumInfo();
        info.name = name;
        Answer made = new Answer();
        GlobalManager.getInstance().getAlbumManager().createAlbum(made, info);
        return (AlbumInfo) made.answer();
    }

    /** The album as the album manager gets it from the cloud. */
    public AlbumInfo album(String albumId) throws Exception {
        Answer got = new Answer();
        GlobalManager.getInstance().getAlbumManager().getAlbum(got, albumId);
        Object result = got.answer();
        // The result becomes the failure message, so a failed fetch shows the cloud's answer.
        assertFalse(String.valueOf(result), got.failed);
        return (AlbumInfo) result;
    }

    /** The user's own groups, as the task runner loads them from the cloud. */
    @SuppressWarnings("unchecked")
    public List<GroupInfo2> myGroups() throws Exception {
        Answer load = new Answer();
        GlobalManager.getInstance().getGroupManager().loadGroup(load, true);
        // The answer is a list of group lists, and its first list is taken as the user's own
        // groups.
        return ((List<List<GroupInfo2>>) load.answer()).get(0);
    }

    /** A group of the user's, made as the task runner makes it, as the cloud then lists it. */
    public GroupInfo2 newGroup(String name, String code) throws Exception {
        Answer create = new Answer();
        GlobalManager.getInstance().getGroupManager().createGroup(create, name, "", code);
        create.answer();
        // The create answer is only waited on, not read; the group returned is the first one the
        // cloud lists afterwards.
        return myGroups().get(0);
    }

    /** Copies the drive file into the album as the album manager does; answers the album's photo. */
    public FileNode addToAlbum(FileNode drive, AlbumInfo album) throws Exception {
        List<Object> added = new ArrayList<>();
        // Every end callback adds to the list, so the wait ends on finish, failure or cancel;
        // progress is ignored.
        GlobalManager.getInstance().getAlbumManager().panToXiangce(new TaskCallback() {
            public Object taskProcessing(Object progress) {
                return null;
            }

            public Object taskFinished(Object result) {
                return added.add(result);
            }

            public Object taskFailed(Object result) {
                return added.add(result);
            }

            public Object taskCanceled(Object result) {
                return added.add(result);
            }
        }, new CancelToken(), Collections.singletonList(drive), album, false);
        login.await(() -> !added.isEmpty());
        // Expects the first entry to be a Pair whose first element is a list of the album's
        // FileNodes. Any other shape raises a ClassCastException.
        return (FileNode) ((List<?>) ((Pair<?, ?>) added.get(0)).first).get(0);
    }

    /** A callback for a manager call; answer() runs the main looper until it was told. */
    public final class Answer implements SimpleTaskCallback {
        public Object result;
        public boolean failed, told;

        public Object taskFinished(Object r) {
            result = r;
            told = true;
            return null;
        }

        public Object taskFailed(Object r) {
            result = r;
            failed = told = true;
            return null;
        }

        public Object answer() throws Exception {
            login.await(() -> told);
            return result;
        }
    }
}
