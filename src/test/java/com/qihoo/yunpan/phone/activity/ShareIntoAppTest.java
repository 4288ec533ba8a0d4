/*
 * Gives ThirdPartActivity an ACTION_SEND intent for a file on external storage and follows the
 * screens it starts: the folder picker and, with no user signed in, the login proxy and the
 * sign-in form. Each screen is built from its recorded intent, and its result is passed back with
 * receiveResult in the order the real screens return. Both tests end in uploadsIntoDocs, which
 * picks docs and polls the drive until shared.bin is there at full size.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.qihoo.yunpan.CloudSession;
import com.qihoo.yunpan.core.api2.FileApi;
import com.qihoo.yunpan.core.beans.FileNode;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.ui.register.LoginView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.RuleChain;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * A file another app shares (ACTION_SEND) goes, once the user picks a cloud folder, through the
 * upload worker into that folder; a user who isn't signed in signs in first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareIntoAppTest {
    private final LoginServerRule login = new LoginServerRule();
    private final CloudSession session = new CloudSession(login);
    @Rule
    public final RuleChain servers = RuleChain.outerRule(login).around(session);

    /**
     * 524288 + 700 = 524,988 bytes, that is 512 KiB plus 700.
     */
    private final byte[] data = new byte[524288 + 700];
    /**
     * Holds the activity share() last built, so results can be handed back to it later.
     */
    private ThirdPartActivity share;

    private ThirdPartActivity share() throws Exception {
        // Seed 9 gives the same content on every run.
        new Random(9).nextBytes(data);
        File local = new File(Environment.getExternalStorageDirectory(), "shared.bin");
        Files.write(local.toPath(), data);
        // The intent carries a file: Uri in EXTRA_STREAM with a generic binary type.
        return share = Robolectric.buildActivity(ThirdPartActivity.class, new Intent(Intent.ACTION_SEND)
                .setType("application/octet-stream").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(local))).setup().get();
    }

    /** Picks the folder "docs" on the folder screen the share opened, and awaits the file in it. */
    private void uploadsIntoDocs(ShadowActivity.IntentForResult pick) throws Exception {
        assertEquals(SelectCloudDirActivity.class.getName(), pick.intent.getComponent().getClassName());
        SelectCloudDirActivity folders = Robolectric.buildActivity(SelectCloudDirActivity.class, pick.intent).setup().get();
        ListView list = (ListView) folders.findViewById(R.id.lv_select_folderlist);
        // Waits for the folder list to load, then taps position 0, taken to be docs; the name is
        // checked from the result below.
        login.await(() -> list.getAdapter().getCount() > 0);
        list.performItemClick(null, 0, 0);
        // The progress layout turning GONE shows the tapped folder has loaded, and only then is OK
        // pressed.
        login.await(() -> folders.findViewById(R.id.progressLayout).getVisibility() == View.GONE);
        folders.findViewById(R.id.btnOK).performClick();
        // The picker's result goes back to the share screen, which then starts the upload and
        // finishes.
        shadowOf(share).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        login.await(share::isFinishing);

        FileNode docs = (FileNode) shadowOf(folders).getResultIntent().getSerializableExtra("node");
        assertEquals("docs", docs.name);
        // A matching name with a size other than 524,988 returns false, so the poll goes on until
        // the upload is complete.
        login.await(() -> {
            for (FileNode n : FileApi.listNodes(docs, "", GlobalManager.getInstance().getUser())) {
                if (n.name.equals("shared.bin")) {
                    return n.countSize == data.length;
                }
            }
            return false;
        });
    }

    @Test
    public void uploadsASharedFileToTheChosenFolder() throws Exception {
        FileApi.createDir(FileNode.RootNode, "docs", GlobalManager.getInstance().getUser());
        uploadsIntoDocs(shadowOf(share()).getNextStartedActivityForResult());
    }

    @Test
    public void asksToSignInFirstWhenNoOneIs() throws Exception {
        FileApi.createDir(FileNode.RootNode, "docs", GlobalManager.getInstance().getUser());
        // The docs folder is made first; after release() the share goes to the login proxy instead
        // of the folder picker, as the next assertion checks.
        GlobalManager.getInstance().release();

        ShadowActivity.IntentForResult toLogin = shadowOf(share()).getNextStartedActivityForResult();
        assertEquals(MainProxyActivity.ACTION_PICK_LOGIN, toLogin.intent.getAction());
        Activity proxy = Robolectric.buildActivity(MainProxyActivity.class, toLogin.intent).setup().get();
        // Runs tasks posted up to 200 ms ahead, so whatever the proxy posts with a delay runs
        // before its started form is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult toForm = shadowOf(proxy).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(RegAndLoginActivity.class, toForm.intent).setup().get();
        LoginView form = (LoginView) signIn.findViewById(R.id.login_view);
        // The account and password must be ones the login rule accepts.
        form.setAccount("han.meimei@example.com");
        form.setPsw("Secret#2013");
        form.findViewById(R.id.login_click).performClick();
        login.await(signIn::isFinishing);
        // The form's result goes back to the proxy, which must then report RESULT_LOGIN_SUCCESS.
        shadowOf(proxy).receiveResult(toForm.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        assertEquals(MainProxyActivity.RESULT_LOGIN_SUCCESS, shadowOf(proxy).getResultCode());

        // The proxy's result goes back to the share screen, which now opens the folder picker.
        shadowOf(share).receiveResult(toLogin.intent, shadowOf(proxy).getResultCode(), shadowOf(proxy).getResultIntent());
        uploadsIntoDocs(shadowOf(share).getNextStartedActivityForResult());
    }
}
