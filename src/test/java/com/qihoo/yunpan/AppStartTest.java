/*
 * Drives the app from its launcher entry through sign-in and the user agreement to the main
 * screen, and checks which activity the launcher resolves to. Robolectric builds each screen from
 * the intent the previous one started, so the first test passes the intents along by hand.
 * MainProxyActivity starts RegAndLoginActivity for a result, and that result is fed back with
 * receiveResult. The start screen then opens ProtocolActivity, whose agree button leads to
 * MainActivity. Both tests call onWifi before building their first activity, and the first test
 * sets a system property that its finally block clears.
 */
package com.qihoo.yunpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.stubs.cloud.CloudServer;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.activity.ProtocolActivity;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.DownSmsRegister;
import com.qihoo360.accounts.operations.Recorder;
import com.qihoo360.accounts.ui.register.LoginView;
import com.qihoo.yunpan.ui.YunpanApplication;

import java.io.File;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start: the launcher's MAIN/LAUNCHER activity under the real application class, against the
 * stand-in servers. It prints what the screen shows; -Dstart.screenshot=FILE also saves a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** This machine reaches the stand-ins as over wifi. */
    static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected, available wifi network (subtype 0) the active one on the shadowed
        // ConnectivityManager, so code that checks connectivity before a request sees a network.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /**
     * JUnit creates the rule again for each test method, so every test gets its own login server,
     * context and config.
     */
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    @Test
    public void signsInFromTheLauncherToTheMainScreen() throws Exception {
        // The cloud server is given the login server's URL, and its host goes into the
        // yunpan.login.iplist property; the finally block clears the property and stops the server
        // even when an assertion fails.
        CloudServer cloud = CloudServer.start(0, login.server.url());
        System.setProperty("yunpan.login.iplist", cloud.host());
        try {
            // The account is registered over the SMS flow before the app is opened. The code is
            // read from the server's outbox only after the recorder reports the first answer, and
            // it is submitted before sign-in is tried.
            Recorder registered = new Recorder();
            DownSmsRegister register = new DownSmsRegister(login.context, login.config, registered);
            register.registerManual("13800138077", "Secret#2013");
            login.await(() -> registered.has(1));
            register.submitCode(login.get("/sms/outbox?mobile=13800138077"));
            login.await(() -> registered.has(2));

            onWifi();
            Activity start = Robolectric.buildActivity(MainProxyActivity.class,
                    new Intent(Intent.ACTION_MAIN)).setup().get();
            start.findViewById(R.id.login).performClick();
            // Clicking login starts the sign-in screen for a result. The captured request intent
            // is kept because receiveResult later needs it to match the result to that request.
            ShadowActivity.IntentForResult toLogin = shadowOf(start).getNextStartedActivityForResult();
            assertEquals(RegAndLoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

            RegAndLoginActivity signIn = Robolectric.buildActivity(RegAndLoginActivity.class,
                    toLogin.intent).setup().get();
            System.out.println(ScreenPrinter.print(signIn));
            LoginView form = (LoginView) signIn.findViewById(R.id.login_view);
            form.setAccount("13800138077");
            form.setPsw("Secret#2013");
            form.findViewById(R.id.login_click).performClick();
            // Waiting for the sign-in screen to finish lets the asynchronous login complete before
            // its result code is read.
            login.await(signIn::isFinishing);

            ShadowActivity signInShadow = shadowOf(signIn);
            assertEquals(MainProxyActivity.RESULT_LOGIN_SUCCESS, signInShadow.getResultCode());
            shadowOf(start).receiveResult(toLogin.intent, signInShadow.getResultCode(),
                    signInShadow.getResultIntent());
            login.await(() -> shadowOf(start).peekNextStartedActivity() != null);
            Intent toProtocol = shadowOf(start).getNextStartedActivity();
            assertEquals(ProtocolActivity.class.getName(), toProtocol.getComponent().getClassName());

            // The first sign-in asks for the user agreement; agreeing opens the main screen.
            Activity protocol = Robolectric.buildActivity(ProtocolActivity.class, toProtocol).setup().get();
            System.out.println(ScreenPrinter.print(protocol));
            protocol.findViewById(R.id.btn_agree_protocal).performClick();
            Intent toMain = null;
            // Draining every started intent keeps the last one aimed at MainActivity and skips any
            // other screens the agree click opened; if none is found, the assertion below fails.
            for (Intent next; (next = shadowOf(protocol).getNextStartedActivity()) != null;) {
                if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    toMain = next;
                }
            }
            assertNotNull(toMain);

            Activity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
            // Idling the main looper runs work the main screen posted during setup, so the
            // printout and the picture show its settled state.
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println(ScreenPrinter.print(main));
            String screenshot = System.getProperty("start.screenshot");
            if (screenshot != null) {
                ScreenPrinter.save(main, new File(screenshot));
            }
        } finally {
            System.clearProperty("yunpan.login.iplist");
            cloud.stop();
        }
    }

    @Test
    public void theLauncherStartsOnTheSignInButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YunpanApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The launcher query is limited to the app's own package, and the first match must be the
        // start screen.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(MainProxyActivity.class.getName(), found.get(0).activityInfo.name);

        onWifi();
        Activity start = Robolectric.buildActivity(MainProxyActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = ScreenPrinter.print(start);
        System.out.println(screen);
        // The check is case-sensitive and matches anywhere in the printout, which holds view class
        // names and id names as well as texts.
        assertTrue(screen.contains("Login"));
    }
}
