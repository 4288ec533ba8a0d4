/*
 * Follows an email sign-up from start to sign-in against the login server that the rule starts.
 * EmailRegister verifies the address, and a first sign-in is answered with an activation prompt.
 * SendActiveEmailRequest sends the mail again, and the activation link is fetched from the
 * server's mail outbox and opened. A second sign-in then succeeds, and one Recorder collects every
 * callback so the waits count events in order.
 */
package com.qihoo360.accounts.operations;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.qihoo360.accounts.LoginServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RegisterByEmailTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    @Test
    public void registersAndSignsInOnceTheActivationMailIsFollowed() throws Exception {
        final Recorder rec = new Recorder();
        new EmailRegister(login.context, login.config, Looper.getMainLooper(), rec)
                .verifyEmail("han.meimei@example.com", "Secret#2013", "", "");
        login.await(() -> rec.has(1));
        assertEquals("mail http://mail.example.com", rec.last());

        LoginManager manager = new LoginManager(login.context, login.config, Looper.getMainLooper(), rec);
        manager.login("han.meimei@example.com", "Secret#2013", null, null);
        login.await(() -> rec.has(2));
        assertEquals("activate han.meimei@example.com http://mail.example.com", rec.last());

        new SendActiveEmailRequest(login.context, login.config, Looper.getMainLooper(), rec)
                .sendActiveEmail("han.meimei@example.com", "");
        login.await(() -> rec.has(3));
        assertEquals("ok", rec.last());

        String link = login.get("/mail/outbox?email=han.meimei@example.com");
        // Only the path from /activate onward is taken from the mailed link and fetched on the
        // rule's own port, so the host in the link is not used.
        assertEquals("activated", login.get(link.substring(link.indexOf("/activate"))));

        manager.login("han.meimei@example.com", "Secret#2013", null, null);
        login.await(() -> rec.has(4));
        assertEquals("login", rec.last());
    }
}
