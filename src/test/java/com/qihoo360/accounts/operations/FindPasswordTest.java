/*
 * Walks a password reset for one mobile number against the login server that the rule starts. It
 * registers the number through DownSmsRegister, using the SMS code read back from the server's
 * outbox. It then asks for a new code, resets the password with RpcRequest and signs in with
 * LoginManager. One Recorder collects the callbacks of all three, so each wait counts events
 * cumulatively and last() reads the newest.
 */
package com.qihoo360.accounts.operations;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.codec.Md5Utils;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FindPasswordTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    /**
     * Pairs up the arguments as name, value, name, value; with an odd count, kv[i + 1] runs past
     * the end of the array.
     */
    private static ArrayList<NameValuePair> form(String... kv) {
        ArrayList<NameValuePair> list = new ArrayList<NameValuePair>();
        for (int i = 0; i < kv.length; i += 2) {
            list.add(new BasicNameValuePair(kv[i], kv[i + 1]));
        }
        return list;
    }

    @Test
    public void setsANewPasswordWithTheSmsCode() throws Exception {
        final Recorder rec = new Recorder();
        DownSmsRegister register = new DownSmsRegister(login.context, login.config, rec);
        register.registerManual("13900139000", "OldSecret#1");
        login.await(() -> rec.has(1));
        register.submitCode(login.get("/sms/outbox?mobile=13900139000"));
        login.await(() -> rec.has(2));
        assertEquals("registered", rec.last());

        RpcRequest rpc = new RpcRequest(login.context, login.config, Looper.getMainLooper(), rec);
        rpc.execute("CommonAccount.sendSmsCode", form("account", "13900139000", "condition", "1"), null, null);
        login.await(() -> rec.has(3));
        assertEquals("ok", rec.last());
        String code = login.get("/sms/outbox?mobile=13900139000");
        rpc.execute("CommonAccount.findAccountPwd", form("account", "13900139000", "smscode", code,
                "newpwd", Md5Utils.md5("NewSecret#2")), null, null);
        login.await(() -> rec.has(4));
        assertEquals("ok", rec.last());

        LoginManager manager = new LoginManager(login.context, login.config, Looper.getMainLooper(), rec);
        manager.login("13900139000", "OldSecret#1", null, null);
        login.await(() -> rec.has(5));
        // The old password is refused once the reset has gone through.
        assertEquals("error 5009", rec.last());
        manager.login("13900139000", "NewSecret#2", null, null);
        login.await(() -> rec.has(6));
        assertEquals("login", rec.last());
    }
}
