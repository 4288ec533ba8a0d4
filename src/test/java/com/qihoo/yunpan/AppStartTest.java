package com.qihoo.yunpan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.yunpan.phone.MainProxyActivity;
import com.qihoo.yunpan.ui.YunpanApplication;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theLauncherStartsOnTheSignInButtons() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof YunpanApplication);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(MainProxyActivity.class.getName(), found.get(0).activityInfo.name);

        onWifi();
        Activity start = Robolectric.buildActivity(MainProxyActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        String screen = ScreenPrinter.print(start);
        System.out.println(screen);
        assertTrue(screen.contains("Login"));
    }
}
