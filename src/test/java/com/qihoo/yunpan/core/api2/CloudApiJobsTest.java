/*
 * Tests the whole path from a new account to a cloud upload. An account is registered and signed
 * in through the accounts code, that sign-in is exchanged for a cloud user, and files are uploaded
 * through FileUploader and UploadApi to a local CloudServer. Before each test, startCloud starts
 * the CloudServer against the login server and publishes its host in the yunpan.login.iplist
 * system property. It then marks the shadowed network as connected Wi-Fi and only then initialises
 * GlobalManager; stopCloud undoes the property and stops the server. The helpers chain:
 * signUpAndIn yields the accounts LoginResult, cloudLogin hands it to loginAndFetchUser and waits
 * for the callback, and signedInUser also requires code 0.
 */
package com.qihoo.yunpan.core.api2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.stubs.cloud.CloudServer;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.beans.event.UploadJob;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.job.FileUploader;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.api.operations.model.LoginResult;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A new user signs up and in through the accounts code (LoginServer stand-in), the app joins that
 * sign-in to the cloud (RegAndLoginActivity.loginAndFetchUser, UserApi) and uploads through core.api2
 * against the CloudServer stand-in, reached by yunpan.login.iplist.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CloudApiJobsTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();
    private CloudServer cloud;

    @Before
    public void startCloud() throws Exception {
        // The cloud gets the login server's URL; the refusal test depends on the cloud checking
        // sign-ins against that server.
        cloud = CloudServer.start(0, login.server.url());
        // Set before GlobalManager.init so the app starts with this host already in place.
        System.setProperty("yunpan.login.iplist", cloud.host());
        // A phone on Wi-Fi (NetworkMonitor reads the active network when GlobalManager starts).
        shadowOf(login.context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
        GlobalManager.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void stopCloud() {
        // Cleared so a later test in the same JVM does not pick up the host of a server that is
        // now stopped.
        System.clearProperty("yunpan.login.iplist");
        cloud.stop();
    }

    /**
     * Registers, waits for one recorded event, then signs in with the same email and password and
     * waits again. Registration is not checked on its own; a failed registration shows up as a
     * sign-in whose last event is not "login".
     */
    private LoginResult signUpAndIn(String email, String password) throws Exception {
        Recorder reg = new Recorder();
        new EmailRegister(login.context, login.config, Looper.getMainLooper(), reg).registerEmail(email, password, null, null);
        // Sign-in must not start before registration has answered, or the account may not exist
        // yet.
        login.await(() -> reg.has(1));
        Recorder signIn = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), signIn).login(email, password, null, null);
        login.await(() -> signIn.has(1));
        assertEquals("login", signIn.last());
        return signIn.result;
    }

    private com.qihoo.yunpan.phone.LoginResult cloudLogin(LoginResult signedIn) throws Exception {
        // A null value means no answer yet; the callback stores the result and the wait polls for
        // it.
        AtomicReference<com.qihoo.yunpan.phone.LoginResult> done = new AtomicReference<>();
        RegAndLoginActivity.loginAndFetchUser(login.context, signedIn, false, done::set);
        login.await(() -> done.get() != null);
        return done.get();
    }

    private User signedInUser() throws Exception {
        com.qihoo.yunpan.phone.LoginResult r = cloudLogin(signUpAndIn("han.meimei@example.com", "Secret#2013"));
        assertEquals(0, r.code);
        return r.user;
    }

    /**
     * Each call makes a new temporary file, so the two uploads in the first test come from
     * different paths with the same bytes.
     */
    private static File localFile(byte[] data) throws Exception {
        File f = File.createTempFile("upload", ".bin");
        f.deleteOnExit();
        Files.write(f.toPath(), data);
        return f;
    }

    @Test
    public void theServerRecognisesContentItAlreadyHolds() throws Exception {
        User user = signedInUser();
        byte[] data = new byte[70000];
        // A fixed seed makes the 70000 bytes the same on every run; the test depends only on both
        // uploads sharing content.
        new Random(11).nextBytes(data);
        FileNode first = FileUploader.uploadFile(localFile(data).getPath(), "/a.bin", user);

        // The second upload of the same bytes, to /b.bin with mode 2, returns an UploadJob rather
        // than a node; found equal to 1 is what the test treats as the server already holding the
        // content.
        UploadJob again = FileUploader.uploadFileWithMode(localFile(data).getPath(), "/b.bin", user, 2);
        assertEquals(1, again.found);
        // The file is completed by hash alone into parentId2. The name comes from the /b.bin path,
        // and the hash must match the first upload's.
        FileNode second = UploadApi.addSyncFile(again.fileHash, again.parentId2, user, "1", null);
        assertEquals("b.bin", second.name);
        assertEquals(first.fileHash, second.fileHash);
    }

    @Test
    public void aSignInTheAccountsServerDoesNotKnowIsRefused() throws Exception {
        LoginResult signedIn = signUpAndIn("li.lei@example.com", "Secret#2013");
        // Appending one character spoils the ticket the accounts server issued. The cloud must
        // then answer 2001 and give no yunpan token.
        signedIn.t = signedIn.t + "x";
        com.qihoo.yunpan.phone.LoginResult r = cloudLogin(signedIn);
        assertEquals(2001, r.code);
        assertNull(r.user.yunpanUser.token);
    }
}
