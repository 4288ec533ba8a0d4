/*
 * Checks that an account registered by email and added through QihooAccountManager is read back
 * from the account service in the same process. The test registers first, then starts
 * AccountServiceImpl and makes Robolectric hand out its binder for the service component, so the
 * manager's bind reaches it. The listener sets connected, and the test polls that flag before any
 * manager call. Afterwards it counts broadcasts so it can wait for a later one, and it releases
 * the manager before stopping the service.
 */
package com.qihoo360.accounts.sso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.Recorder;
import com.qihoo360.accounts.sso.client.ConnectionListener;
import com.qihoo360.accounts.sso.client.QihooAccountManager;
import com.qihoo360.accounts.sso.svc.impl.AccountServiceImpl;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountSharingTest {
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    /**
     * Written by the listener's onConnected and polled through login.await; no manager call is
     * made until it is true.
     */
    private boolean connected;

    @Test
    public void sharesTheSignedInAccountThroughTheAccountsService() throws Exception {
        final Recorder reg = new Recorder();
        new EmailRegister(login.context, login.config, Looper.getMainLooper(), reg)
                .registerEmail("wang.fang@example.com", "Secret#2013", null, null);
        // Waits so that reg.result is set, since it later becomes the account that is shared.
        login.await(() -> reg.has(1));

        AccountServiceImpl service = new AccountServiceImpl(login.context);
        service.start();
        // Maps the service's component name to the binder returned for sdk_version 1, so a bind to
        // that component in this process reaches this instance.
        shadowOf((Application) login.context).setComponentNameAndServiceForBindService(
                new ComponentName(login.context.getPackageName(), "com.qihoo360.accounts.sso.svc.AccountService"),
                service.getBinder(new Intent().putExtra("sdk_version", 1)));

        // The disconnect and error callbacks do nothing, so a failed bind shows up only as the
        // wait on connected never finishing.
        QihooAccountManager manager = new QihooAccountManager(login.context, new ConnectionListener() {
            @Override
            public void onConnected() {
                connected = true;
            }

            @Override
            public void onDisconnected() {
            }

            @Override
            public void onConnectError(int errorCode) {
            }
        }, Looper.getMainLooper(), "mpc_yunpan_test", "sign-key", "crypt-key");
        login.await(() -> connected);

        QihooAccount account = reg.result.toQihooAccount();
        manager.addAccount(account);
        // Taken after addAccount, so the wait below counts only broadcasts sent after getAccounts.
        int changes = shadowOf((Application) login.context).getBroadcastIntents().size();
        QihooAccount[] shared = manager.getAccounts();
        assertEquals(1, shared.length);
        assertEquals(account.qid, shared[0].qid);
        assertEquals("wang.fang@example.com", shared[0].loginName);
        // reading refreshes the account from the server; once stored, it is still the one shared account
        login.await(() -> shadowOf((Application) login.context).getBroadcastIntents().size() > changes);
        assertEquals(1, manager.getAccounts().length);
        manager.release();
        service.stop();
    }
}
