/*
 * Runs sign-in, sign-out and sign-in again through the real screens, against a login server and a
 * cloud server that is given its URL. An account is registered first, and the launcher's login
 * button then opens the sign-in form. signIn fills the form, waits for it to finish and hands the
 * form's result to the launcher with receiveResult, because each activity here is built on its
 * own. Signing out from SelfInfoActivity must start the launcher with the logout action, and the
 * second signIn runs on a launcher built from that very intent.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qihoo.stubs.cloud.CloudServer;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.activity.MainTabsTest;
import com.qihoo.yunpan.phone.activity.SelfInfoActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.Recorder;
import com.qihoo360.accounts.ui.register.LoginView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Signing out from the user's own screen and in again in the same run, from the launcher's sign-in form. */
@RunWith(RobolectricTestRunner.class)
public class SignInAgainTest {
    /**
     * The rule supplies the login server, the context and config used to register, and await,
     * which the steps below use to hold until a condition is true.
     */
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    /** Fills the sign-in form the launcher opened and hands its result back to the launcher. */
    private void signIn(MainProxyActivity start) throws Exception {
        // The launcher must have started the form for a result before this helper runs, or there
        // is no pending intent to build the form from.
        ShadowActivity.IntentForResult toLogin = shadowOf(start).getNextStartedActivityForResult();
        RegAndLoginActivity form = Robolectric.buildActivity(RegAndLoginActivity.class, toLogin.intent).setup().get();
        LoginView view = (LoginView) form.findViewById(R.id.login_view);
        view.setAccount("han.meimei@example.com");
        view.setPsw("Secret#2013");
        view.findViewById(R.id.login_click).performClick();
        login.await(form::isFinishing);
        // Any code other than RESULT_LOGIN_SUCCESS means the login round trip failed, and the
        // launcher would not learn of a signed-in user.
        assertEquals(MainProxyActivity.RESULT_LOGIN_SUCCESS, shadowOf(form).getResultCode());
        shadowOf(start).receiveResult(toLogin.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        assertTrue(GlobalManager.getInstance().isLoggedIn());
    }

    @Test
    public void signsInAgainAfterSigningOut() throws Exception {
        CloudServer cloud = CloudServer.start(0, login.server.url());
        // The system property points the app's login host list at the cloud server, and it stays
        // set until the finally block clears it.
        System.setProperty("yunpan.login.iplist", cloud.host());
        try {
            Recorder made = new Recorder();
            // The account has to exist before the form is filled, so the test waits until the
            // recorder reports one entry.
            new EmailRegister(login.context, login.config, Looper.getMainLooper(), made)
                    .registerEmail("han.meimei@example.com", "Secret#2013", null, null);
            login.await(() -> made.has(1));
            // Puts the phone on Wi-Fi with the shared helper before the launcher starts.
            MainTabsTest.onWifi();
            MainProxyActivity start = Robolectric.buildActivity(MainProxyActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            start.findViewById(R.id.login).performClick();
            signIn(start);
            Robolectric.buildActivity(MainActivity.class).setup(); // the main screen watches the transfers

            Activity self = Robolectric.buildActivity(SelfInfoActivity.class).setup().get();
            self.findViewById(R.id.more_exit).performClick();
            // Signing out asks for confirmation first, and the launcher is started only after OK
            // is pressed on that dialog.
            ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
            Intent toStart = shadowOf(self).getNextStartedActivity();
            assertEquals(MainProxyActivity.ACTION_FROM_LOGOUT, toStart.getAction());

            signIn(Robolectric.buildActivity(MainProxyActivity.class, toStart).setup().get());
        } finally {
            // Cleared in finally so a failing step does not leave later tests pointed at a server
            // that has been stopped.
            System.clearProperty("yunpan.login.iplist");
            cloud.stop();
        }
    }
}
