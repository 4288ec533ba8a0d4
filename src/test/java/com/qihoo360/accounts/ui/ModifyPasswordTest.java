package com.qihoo360.accounts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;
import com.qihoo360.accounts.ui.prefs.UiUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ModifyPasswordTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    /**
     * Enters the new password in both new-password fields, so a mismatch between them is never
     * tested here.
     */
    private static void submit(Activity screen, String oldPwd, String newPwd) {
        ((EditText) screen.findViewById(R.id.modifypwd_old_password)).setText(oldPwd);
        ((EditText) screen.findViewById(R.id.modifypwd_new_password)).setText(newPwd);
        ((EditText) screen.findViewById(R.id.modifypwd_new_password2)).setText(newPwd);
        screen.findViewById(R.id.modifypwd_submit).performClick();
    }

    @Test
    public void changesThePasswordWithTheOldOneOnly() throws Exception {
        final Recorder reg = new Recorder();
        new EmailRegister(login.context, login.config, Looper.getMainLooper(), reg)
                .registerEmail("han.meimei@example.com", "Secret#2013", null, null);
        login.await(() -> reg.has(1));
        assertEquals("registered", reg.last());

        Activity caller = Robolectric.setupActivity(Activity.class);
        // Passes request code 7 and the q, t and qid from the registration.
        UiUtils.startModifyPassword(caller, 7, reg.result.q, reg.result.t, reg.result.qid);
        // The screen is built from the intent startModifyPassword actually sent, so its extras are
        // used unchanged.
        Intent started = shadowOf(caller).getNextStartedActivityForResult().intent;
        final ModifyPasswordActivity screen = Robolectric.buildActivity(ModifyPasswordActivity.class, started).setup().get();

        submit(screen, "wrong-password", "NewSecret#2014");
        // Waits for any toast. A wrong old password must leave the screen open.
        login.await(() -> ShadowToast.getTextOfLatestToast() != null);
        // The expected toast text is a literal, so this breaks if the message string changes.
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // The same screen is submitted again after the failure.
        submit(screen, "Secret#2013", "NewSecret#2014");
        login.await(screen::isFinishing);
        // Success finishes with result code 1 and non-empty Q and T extras.
        assertEquals(1, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        assertFalse(result.getStringExtra("Q").isEmpty() || result.getStringExtra("T").isEmpty());

        // A fresh sign-in with the new password shows the change reached the server.
        final Recorder rec = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), rec)
                .login("han.meimei@example.com", "NewSecret#2014", null, null);
        login.await(() -> rec.has(1));
        assertEquals("login", rec.last());
    }
}
