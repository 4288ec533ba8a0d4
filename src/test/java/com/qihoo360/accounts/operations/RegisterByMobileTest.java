/*
 * Drives mobile-number registration through the server that LoginServerRule runs, with a Recorder
 * collecting each callback in order. The first test reads the code from the server's outbox and
 * submits it by hand, then proves the new account can sign in. The second test hands the same code
 * back as an incoming SMS broadcast, so the auto-submit flow can finish on its own.
 */
package com.qihoo360.accounts.operations;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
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
        // Registration is asynchronous, so await blocks until the first callback has been
        // recorded.
        login.await(() -> rec.has(1));
        assertEquals("sms sent", rec.last());

        // The code is the one the server's outbox holds for this number, so the test never has to
        // know it in advance.
        register.submitCode(login.get("/sms/outbox?mobile=13800138000"));
        login.await(() -> rec.has(2));
        assertEquals("registered", rec.last());
        assertEquals("13800138000", rec.result.securePhoneNumber);

        // A separate recorder keeps the sign-in callback apart from the registration callbacks, so
        // has(1) counts only the sign-in.
        final Recorder signIn = new Recorder();
        new LoginManager(login.context, login.config, Looper.getMainLooper(), signIn)
                .login("13800138000", "Secret#2013", null, null);
        login.await(() -> signIn.has(1));
        assertEquals(rec.result.qid, signIn.result.qid);
    }

    /** The code the server sent arrives by SMS from its number: the auto-submit flow registers with it. */
    @Test
    public void registersWithTheCodeOfTheArrivingSms() throws Exception {
        final Recorder rec = new Recorder();
        new DownSmsRegister(login.context, login.config, rec).registerAutoSubmit("13800138001", "Secret#2013");
        login.await(() -> rec.has(1));
        String code = login.get("/sms/outbox?mobile=13800138001");
        // GSM SMS-DELIVER from 1069000123, 7-bit text: the code
        byte[] pdu = new byte[]{0, 4, 10, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x10, 0x32, 0, 0,
                0x42, 0x10, 0x10, 0, 0, 0, 0, (byte) code.length(), 0, 0, 0, 0, 0, 0};
        // Packs each character into seven bits, starting at index 19, the byte after the length.
        // Character i starts at bit 7*i: for i = 2 (bit 14), its low two bits land at the top of
        // pdu[20] and its upper five bits at the bottom of pdu[21].
        for (int i = 0; i < code.length(); i++) {
            int bit = i * 7, v = code.charAt(i);
            pdu[19 + bit / 8] |= (byte) (v << (bit % 8));
            pdu[20 + bit / 8] |= (byte) (v >> (8 - bit % 8));
        }
        // Sending the PDU as an SMS_RECEIVED broadcast lets the auto-submit flow complete without
        // submitCode being called.
        login.context.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[]{pdu}));
        login.await(() -> rec.has(2));
        assertEquals("registered", rec.last());
        assertEquals("13800138001", rec.result.securePhoneNumber);
    }
}
