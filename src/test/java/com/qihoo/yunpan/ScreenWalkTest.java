/*
 * Drives the app from the launcher intent through registration, sign-in, the protocol screen, each
 * main tab and each main entry, touching controls with ScreenWalk.tap. Each screen or dialog that
 * opens goes through look, which prints it and adds its faults, prefixed by a title, to one shared
 * list. The test asserts that the list is empty only at the end, so every fault shows at once
 * instead of stopping at the first.
 */
package com.qihoo.yunpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.qihoo.stubs.cloud.CloudServer;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.RegAndLoginActivity;
import com.qihoo.yunpan.phone.activity.MainActivity;
import com.qihoo.yunpan.phone.activity.ProtocolActivity;
import com.qihoo.yunpan.phone.widget.MainTabBar;
import com.qihoo.yunpan.phone.widget.MainView;
import com.qihoo.yunpannew.R;
import com.qihoo360.accounts.LoginServerRule;
import com.qihoo360.accounts.operations.EmailRegister;
import com.qihoo360.accounts.operations.Recorder;
import com.qihoo360.accounts.ui.register.QAccountEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * A new user's first screens on a phone of 360 by 740 dp, reached by touch from the launcher: each
 * control and text they show has a size, lies on the screen and takes its own touches.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest {
    /**
     * The rule gives the login server, the context and config used by the register call, and
     * await, which the test uses to wait for work to finish.
     */
    @Rule
    public final LoginServerRule login = new LoginServerRule();

    /**
     * The list is shared by all screens in one test. JUnit makes a fresh instance for each test
     * method, so it starts empty.
     */
    private final List<String> faults = new ArrayList<>();

    private <T extends Activity> T open(Class<T> screen, Intent intent) throws Exception {
        // visible() attaches the decor view so views get a size and a place. idle then runs what
        // the start posted to the main looper before the screen is read.
        T activity = Robolectric.buildActivity(screen, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The simple class name becomes the title, and so also the picture's file name.
        look(screen.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    private void look(String title, View window) throws Exception {
        ScreenWalk.look(title, window);
        for (String fault : ScreenWalk.faults(window)) {
            faults.add(title + ": " + fault);
        }
    }

    /** The screen or dialog that the last touch on from opened. */
    private void next(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so each started screen is handled
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        if (next != null) {
            open(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
        } else {
            // When no activity started, the touch must have opened a dialog. The latest dialog may
            // be an earlier one, so it must also be showing, which a dismissed one is not.
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("a touch on " + from.getClass().getSimpleName() + " opened nothing",
                    dialog != null && dialog.isShowing());
            look("Dialog over " + from.getClass().getSimpleName(), dialog.getWindow().getDecorView());
            // Dismissing the dialog keeps the showing check meaningful for the next touch and
            // clears it from the window.
            dialog.dismiss();
        }
    }

    @Test
    public void aNewUserWalksFromTheLauncherThroughTheMainTabs() throws Exception {
        CloudServer cloud = CloudServer.start(0, login.server.url());
        // The property is set before any screen opens and cleared in finally, so later tests do
        // not see it.
        System.setProperty("yunpan.login.iplist", cloud.host());
        try {
            Recorder registered = new Recorder();
            // The account is registered before the walk so that sign-in has one to find; the
            // recorder is waited on before going on.
            new EmailRegister(login.context, login.config, Looper.getMainLooper(), registered)
                    .registerEmail("lin.tao@example.com", "Secret#2013", null, null);
            login.await(() -> registered.has(1));
            AppStartTest.onWifi();

            MainProxyActivity start = open(MainProxyActivity.class, new Intent(Intent.ACTION_MAIN));
            // The register screen is only looked at; the walk goes on from start.
            ScreenWalk.tap(start.findViewById(R.id.register));
            open(RegAndLoginActivity.class, shadowOf(start).getNextStartedActivityForResult().intent);
            ScreenWalk.tap(start.findViewById(R.id.login));
            // The IntentForResult is kept because receiveResult matches the result to the request
            // by this intent.
            ShadowActivity.IntentForResult toLogin = shadowOf(start).getNextStartedActivityForResult();
            RegAndLoginActivity signIn = open(RegAndLoginActivity.class, toLogin.intent);
            ((QAccountEditText) signIn.findViewById(R.id.login_qaet_account)).setText("lin.tao@example.com");
            ((EditText) signIn.findViewById(R.id.login_password)).setText("Secret#2013");
            ScreenWalk.tap(signIn.findViewById(R.id.login_click));
            login.await(signIn::isFinishing);
            // Robolectric does not hand a finished activity's result back by itself, so it is
            // passed to start here.
            shadowOf(start).receiveResult(toLogin.intent, shadowOf(signIn).getResultCode(),
                    shadowOf(signIn).getResultIntent());
            login.await(() -> shadowOf(start).peekNextStartedActivity() != null);

            ProtocolActivity protocol = open(ProtocolActivity.class, shadowOf(start).getNextStartedActivity());
            ScreenWalk.tap(protocol.findViewById(R.id.btn_agree_protocal));
            Intent toMain = null;
            // All queued intents are drained and the last one for MainActivity is kept; the others
            // are dropped.
            for (Intent next; (next = shadowOf(protocol).getNextStartedActivity()) != null;) {
                if (MainActivity.class.getName().equals(next.getComponent().getClassName())) {
                    toMain = next;
                }
            }
            MainActivity main = open(MainActivity.class, toMain);
            // The tab bar is reached through the pager's parent MainView.
            MainTabBar tabs = ((MainView) main.findViewById(R.id.pager).getParent()).getTabView();
            // Tabs are touched from the last to the first, so the walk ends on tab 0 before the
            // buttons below are touched.
            for (int i = tabs.getChildCount() - 1; i >= 0; i--) {
                ScreenWalk.tap(tabs.getChildAt(i));
                look("MainActivity tab " + i, main.getWindow().getDecorView());
            }
            for (int id : new int[]{R.id.btnFile, R.id.btnPhoto, R.id.btnMusic, R.id.btnVideo, R.id.btnDocument,
                    R.id.btnOther, R.id.avatarLayout, R.id.ac_title_right_icon}) {
                ScreenWalk.tap(main.findViewById(id));
                next(main);
            }
            ScreenWalk.tap(tabs.getChildAt(tabs.getChildCount() - 1));
            ListView toolkit = (ListView) main.findViewById(R.id.more_list);
            // Only rows that are laid out are children. Child i is adapter position firstVisible +
            // i; with a first visible position of 2, child 0 is position 2. Disabled rows are
            // skipped, since a touch on them would open nothing and next would fail.
            for (int i = 0; i < toolkit.getChildCount(); i++) {
                if (toolkit.getAdapter().isEnabled(toolkit.getFirstVisiblePosition() + i)) {
                    ScreenWalk.tap(toolkit.getChildAt(i));
                    next(main);
                }
            }
        } finally {
            // The property is cleared and the server stopped even when a step throws.
            System.clearProperty("yunpan.login.iplist");
            cloud.stop();
        }
        // The check comes after finally, so faults are judged only once the walk finishes, and the
        // message lists them one a line.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }
}
