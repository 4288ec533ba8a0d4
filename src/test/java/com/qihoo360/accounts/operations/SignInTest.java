package com.qihoo360.accounts.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
public class SignInTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    @Test
    public void signsInARegisteredUserAndRefusesAWrongPassword() throws Exception {
        final Recorder reg = new Recorder();
        new EmailRegister(login.context, login.config, Looper.getMainLooper(), reg)
                .registerEmail("li.lei@example.com", "Secret#2013", null, null);
        login.await(() -> reg.has(1));
        assertEquals("registered", reg.last());

        // A second recorder, so its count starts at 1 for the sign-in alone.
        final Recorder rec = new Recorder();
        LoginManager manager = new LoginManager(login.context, login.config, Looper.getMainLooper(), rec);
        manager.login("li.lei@example.com", "Secret#2013", null, null);
        login.await(() -> rec.has(1));
        assertEquals("login", rec.last());
        assertEquals(reg.result.qid, rec.result.qid);
        // Sign-in must return both q and t as non-empty.
        assertFalse(rec.result.q.isEmpty() || rec.result.t.isEmpty());

        // Reuses the same manager. The wrong password must give error 5009 as rec's second event.
        manager.login("li.lei@example.com", "wrong-password", null, null);
        login.await(() -> rec.has(2));
        assertEquals("error 5009", rec.last());
    }
}
