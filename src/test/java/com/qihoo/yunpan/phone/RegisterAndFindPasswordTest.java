/*
 * Drives RegAndLoginActivity's register and find-password pages by clicking their own buttons,
 * against the login server rule. login.get exposes the SMS codes and mails that server sent. The
 * screen is opened from a plain launcher activity through launchRegister or launchLogin and built
 * from the intent it started. New accounts and passwords are proven outside the UI: signsIn logs
 * in through LoginManager and expects a "login" record. Accounts needed beforehand are made by
 * registered through DownSmsRegister, and the captcha test logs in with wrong passwords until the
 * server asks for a captcha.
 */
package com.qihoo.yunpan.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.DownSmsRegister;
import com.qihoo360.accounts.operations.LoginManager;
import com.qihoo360.accounts.operations.Recorder;
import com.qihoo360.accounts.ui.register.LoginView;
import com.qihoo360.accounts.ui.register.QAccountEditText;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The sign-in screen's register and find-password pages, driven by their own buttons against the
 * sign-in stand-in, up to what the server has done (code sent, account made, password set).
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndFindPasswordTest {
    /**
     * Only the login rule is used; these pages need no cloud session.
     */
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    /** The launcher's register (or login) button opens this screen. */
    private RegAndLoginActivity open(boolean register) {
        // A bare Activity is set up only to launch from, so the started intent can be read back
        // from its shadow.
        Activity launcher = Robolectric.setupActivity(Activity.class);
        if (register) {
            RegAndLoginActivity.launchRegister(launcher);
        } else {
            RegAndLoginActivity.launchLogin(launcher, null);
        }
        return Robolectric.buildActivity(RegAndLoginActivity.class,
                shadowOf(launcher).getNextStartedActivityForResult().intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Logs in with a fresh Recorder on the main looper, waits for the first record and requires it
     * to be "login", so a rejected login fails here.
     */
    private void signsIn(String account, String password) throws Exception {
        Recorder rec = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), rec)
                .login(account, password, null, null);
        login.await(() -> rec.has(1));
        assertEquals("login", rec.last());
    }

    /** A phone account made on the stand-in beforehand. */
    private void registered(String mobile) throws Exception {
        // registerManual must produce its first record before the code is read from the SMS outbox
        // and submitted; the second record marks the answer to that submit.
        Recorder made = new Recorder();
        DownSmsRegister register = new DownSmsRegister(login.context, login.config, made);
        register.registerManual(mobile, "Secret#2013");
        login.await(() -> made.has(1));
        register.submitCode(login.get("/sms/outbox?mobile=" + mobile));
        login.await(() -> made.has(2));
    }

    @Test
    public void registersByMobileWithTheCodeSent() throws Exception {
        RegAndLoginActivity screen = open(true);
        type(screen, R.id.register_down_sms_tel_text, "13800138111");
        type(screen, R.id.register_down_sms_password_text, "Secret#2013");
        // The auto_read_lisence control is clicked before the register button, in the same order
        // on both register pages.
        screen.findViewById(R.id.register_down_sms_auto_read_lisence).performClick();
        screen.findViewById(R.id.register_down_sms_reg).performClick();
        View captchaPage = screen.findViewById(R.id.qihoo_accounts_register_down_sms_captcha_layout);
        // The captcha layout turning visible is the sign the number was accepted and a code sent.
        login.await(() -> captchaPage.getVisibility() == View.VISIBLE);
        assertEquals("13800138111",
                ((TextView) screen.findViewById(R.id.register_down_sms_captcha_phone)).getText().toString());

        // The code is read from the server's SMS outbox for this number.
        type(screen, R.id.register_down_sms_captcha_text, login.get("/sms/outbox?mobile=13800138111"));
        // Reset so that the wait below reacts only to a toast shown after this commit.
        ShadowToast.reset();
        screen.findViewById(R.id.register_down_sms_captcha_commit).performClick();
        login.await(() -> ShadowToast.getLatestToast() != null || screen.isFinishing()); // signed up, then on to the cloud
        // The new account is proven by logging in with the same number and password.
        signsIn("13800138111", "Secret#2013");
    }

    @Test
    public void registersByEmailAndShowsWhereToActivate() throws Exception {
        RegAndLoginActivity screen = open(true);
        screen.findViewById(R.id.register_email_button).performClick();
        ((QAccountEditText) screen.findViewById(R.id.register_qaet_account)).setText("li.lei@example.com");
        type(screen, R.id.register_email_password, "Secret#2013");
        screen.findViewById(R.id.register_email_auto_read_lisence).performClick();
        screen.findViewById(R.id.register_email_click).performClick();
        View activePage = screen.findViewById(R.id.qihoo_accounts_register_email_active_layout);
        login.await(() -> activePage.getVisibility() == View.VISIBLE);
        assertEquals("li.lei@example.com",
                ((TextView) screen.findViewById(R.id.register_email_addr)).getText().toString());
        // Only the presence of an activation link in the mail for this address is checked; the
        // link is not followed.
        assertTrue(login.get("/mail/outbox?email=li.lei@example.com").contains("/activate?code="));
    }

    @Test
    public void findsALostPasswordByTheCodeSent() throws Exception {
        // The account must exist before the find-password flow starts.
        registered("13800138222");

        RegAndLoginActivity screen = open(false);
        screen.findViewById(R.id.login_forget_password).performClick();
        type(screen, R.id.findpwd_by_mobile_text, "13800138222");
        screen.findViewById(R.id.findpwd_by_mobile_next).performClick();
        View step2 = screen.findViewById(R.id.qihoo_accounts_findpwd_step2_layout);
        login.await(() -> step2.getVisibility() == View.VISIBLE);
        assertEquals("13800138222",
                ((TextView) screen.findViewById(R.id.findpwd_by_mobile_captcha_phone)).getText().toString());

        type(screen, R.id.findpwd_by_mobile_captcha_text, login.get("/sms/outbox?mobile=13800138222"));
        screen.findViewById(R.id.findpwd_by_mobile_captcha_commit).performClick();
        type(screen, R.id.findpwd_by_mobile_savePwd_passwd_input, "NewSecret#2014");
        screen.findViewById(R.id.findpwd_by_mobile_savePwd_click).performClick();
        // The login layout coming back marks the new password as saved.
        View loginPage = screen.findViewById(R.id.qihoo_accounts_login);
        login.await(() -> loginPage.getVisibility() == View.VISIBLE);
        // Logging in with the new password proves it replaced the old one.
        signsIn("13800138222", "NewSecret#2014");
    }

    @Test
    public void showsTheCaptchaWhenTheServerAsksForOne() throws Exception {
        registered("13800138333");

        RegAndLoginActivity screen = open(false);
        LoginView form = (LoginView) screen.findViewById(R.id.login_view);
        form.setAccount("13800138333");
        View captchaRow = screen.findViewById(R.id.login_captcha_layout);
        // At most four wrong attempts, stopping as soon as the captcha row shows; each uses a
        // different password and waits for either a toast or the row.
        for (int i = 0; i < 4 && captchaRow.getVisibility() != View.VISIBLE; i++) {
            // Reset so each wait sees only this attempt's toast, not one left over from the
            // previous attempt.
            ShadowToast.reset();
            form.setPsw("Wrong#" + i);
            screen.findViewById(R.id.login_click).performClick();
            login.await(() -> ShadowToast.getLatestToast() != null || captchaRow.getVisibility() == View.VISIBLE);
        }
        // The captcha row must be showing within the four attempts.
        assertEquals(View.VISIBLE, captchaRow.getVisibility());
        // The captcha image must hold a loaded bitmap, not just a visible view.
        assertNotNull(((BitmapDrawable) ((ImageView) screen.findViewById(R.id.login_captcha_imageView))
                .getDrawable()).getBitmap());
    }
}
