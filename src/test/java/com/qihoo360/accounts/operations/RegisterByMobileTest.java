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
public class RegisterByMobileTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    @Test
    public void registersWithTheSmsCodeTheServerSent() throws Exception {
        final Recorder rec = new Recorder();
        DownSmsRegister register = new DownSmsRegister(login.context, login.config, rec);
        register.registerManual("13800138000", "Secret#2013");
        login.await(() -> rec.has(1));
        assertEquals("sms sent", rec.last());

        // The code is taken from the server's outbox for this number.
        register.submitCode(login.get("/sms/outbox?mobile=13800138000"));
        login.await(() -> rec.has(2));
        assertEquals("registered", rec.last());
        // The registered account must carry the phone number exactly as given.
        assertEquals("13800138000", rec.result.securePhoneNumber);

        // A separate recorder, so signIn.has(1) counts only the sign-in.
        final Recorder signIn = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), signIn)
                .login("13800138000", "Secret#2013", null, null);
        login.await(() -> signIn.has(1));
        // A matching qid shows the sign-in found the account that was just registered.
        assertEquals(rec.result.qid, signIn.result.qid);
    }
}
