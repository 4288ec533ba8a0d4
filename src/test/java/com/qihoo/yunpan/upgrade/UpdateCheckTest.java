/*
 * Checks that a release in an unsigned update answer is refused. Setup marks the device as
 * connected over Wi-Fi through the ConnectivityManager shadow and starts an UpdateServer, which is
 * stopped after each test. The test publishes a newer release and signs a user in through
 * GlobalManager. It then registers a listener on the node manager for two action ids and calls
 * requestCheckVersion. The main looper is spun until the listener records an action, and the
 * recorded action must be the second id.
 */
package com.qihoo.yunpan.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.stubs.update.UpdateServer;
import com.qihoo.yunpan.core.manager.NodeManager;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.manager.util.ActionListener;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The update check (NodeManager.requestCheckVersion, as the settings screen starts it) against the
 * UpdateServer stand-in at update.cloud.example. The app takes only answers signed with its own key
 * (Api.PUBLIC_KEY), which the stand-in can't sign for, so a newer release it offers is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    private UpdateServer server;

    @Before
    public void start() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is reported as a connected Wi-Fi network, so the app sees a
        // connection when the check runs.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = new UpdateServer("127.0.0.2", 80);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void anUnsignedReleaseIsRefused() throws Exception {
        // The release is published with the values as given and a 200 KiB payload of zero bytes.
        server.publish("manual_update_check_v7", 99, "9.9", 1, "a newer release", new byte[200 * 1024]);

        AtomicInteger answer = new AtomicInteger();
        // The listener stores the action id it is called with and returns true.
        ActionListener settings = (action, params) -> {
            answer.set(action);
            return true;
        };
        // The check runs for a signed-in user, as the settings screen has one.
        User user = new User();
        user.username = "li.lei";
        user.userCenterUser.qid = "4243";
        GlobalManager.getInstance().onUserLogin(user);
        NodeManager files = GlobalManager.getInstance().getNodeManager();
        // The listener is registered for the two ids 203161601 and 203161602, used as given.
        files.addListener(settings, 203161601, 203161602);
        files.requestCheckVersion(true, 1);
        // The loop runs for up to 20 seconds: each pass idles the main looper so posted callbacks
        // run, then sleeps 10 ms. It stops as soon as any action is recorded, and if none ever is,
        // answer stays 0 and the assertion fails.
        long end = System.currentTimeMillis() + 20000;
        while (answer.get() == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The listener is removed before the assertion, so it is detached whether the check passes
        // or fails.
        files.removeListener(settings);
        assertEquals(203161602, answer.get());
    }
}
