/*
 * Holds helpers that other tests call to stage a signed-in user on wifi, and checks the launch
 * path. Given a saved user, the launcher activity starts MainActivity and finishes. MainActivity
 * then holds four tab fragments with the index tab added, and clicking the last bar child switches
 * to the more page.
 */
package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.yunpan.ScreenPrinter;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.phone.fragment.IndexFragment;
import com.qihoo.yunpan.phone.fragment.MoreFragment;
import com.qihoo.yunpan.phone.fragment.NewFindsFragment;
import com.qihoo.yunpan.phone.fragment.NewSharesFragment;
import com.qihoo.yunpan.phone.widget.MainTabBar;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

/** A user saved after sign-in is taken by the launcher to MainActivity, whose four tabs come up. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    /** The stand-ins are reached as over wifi (NetworkMonitor needs a known network). */
    public static void onWifi() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Replaces the active network on the shadowed ConnectivityManager; the arguments are
        // detailed state, type wifi, subtype 0, available true and state.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    /** Wifi on, and a user signed in the way the app keeps one (GlobalManager.onUserLogin). */
    static void signedIn(String name) {
        onWifi();
        User user = new User();
        user.username = name;
        user.userCenterUser.qid = "1001";
        user.yunpanUser.token = "tk";
        GlobalManager.getInstance().onUserLogin(user);
        GlobalManager.getInstance().getSession().taskHelper.setShowProtocol(true);
    }

    @Test
    public void theLauncherOpensTheMainTabsForASavedUser() {
        signedIn("han.meimei");

        MainProxyActivity proxy = Robolectric.buildActivity(MainProxyActivity.class,
                new Intent(Intent.ACTION_MAIN)).setup().get();
        // Runs two seconds of simulated main-looper time so delayed posts from the launcher
        // execute before its started activities are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Intent next = shadowOf(proxy).getNextStartedActivity();
        // Started activities come out in order, so when the auto-backup guide is first, one more
        // read reaches MainActivity.
        if (GuideAutoBackupActivity.class.getName().equals(next.getComponent().getClassName())) {
            next = shadowOf(proxy).getNextStartedActivity(); // the guide opens on top of MainActivity
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(proxy.isFinishing());

        // MainActivity is built from the launcher's own intent, so whatever extras it carried
        // reach onCreate.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = ScreenPrinter.print(main);
        System.out.println(screen);
        // The printed screen is matched on the id main_tab_text plus the label text, so renaming
        // either breaks these checks.
        assertTrue(screen.contains("main_tab_text \"Main tab index name\""));
        assertTrue(screen.contains("main_tab_text \"Main tab toolkit name\""));
        assertFalse(main.isFinishing());
        assertEquals(4, main.fragments.size());
        assertTrue(main.fragments.get(0) instanceof IndexFragment);
        assertTrue(main.fragments.get(1) instanceof NewSharesFragment);
        assertTrue(main.fragments.get(2) instanceof NewFindsFragment);
        assertTrue(main.fragments.get(3) instanceof MoreFragment);
        assertTrue(main.fragments.get(0).isAdded());

        MainTabBar tabBar = main.mainView.getTabView();
        // With four tabs and the middle add button the bar has five children; the last one is the
        // more tab, so currentTab becomes 3.
        tabBar.getChildAt(tabBar.getChildCount() - 1).performClick(); // the last tab: more
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, main.currentTab);
        assertTrue(main.fragments.get(3).isAdded());
    }
}
