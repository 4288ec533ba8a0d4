package com.qihoo.yunpan.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.qihoo.stubs.update.UpdateServer;
import com.qihoo.yunpannew.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The recommended-app list comes from android_config.php (UpdateServer stand-in); the app takes it
 * only signed with its own key (Api.PUBLIC_KEY), so the stand-in's list is refused and the screen
 * offers to try again.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendAppTest {
    private UpdateServer server;

    @Before
    public void start() throws Exception {
        server = new UpdateServer("127.0.0.2", 80);
    }

    @After
    public void stop() {
        server.stop();
    }

    private static void awaitNetError(RecommendAppActivity screen) throws InterruptedException {
        // Polls for up to 20 seconds, idling the main looper every 10 ms so results posted from
        // the background reach the views; the asserts after the loop report a timeout as a
        // failure.
        long end = System.currentTimeMillis() + 20000;
        while (screen.netLayout.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals(View.VISIBLE, screen.netLayout.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.listView).getVisibility());
    }

    @Test
    public void anUnsignedListIsRefused() throws Exception {
        server.addApp("Notes", "com.example.notes", "takes notes", new byte[200 * 1024]);
        MainTabsTest.signedIn("han.meimei");
        RecommendAppActivity screen = Robolectric.buildActivity(RecommendAppActivity.class).setup().get();
        awaitNetError(screen);

        screen.findViewById(R.id.btnRetry).performClick();
        // Checked right after the click with no idling, so the retry must hide the error
        // synchronously.
        assertEquals(View.GONE, screen.netLayout.getVisibility());
        awaitNetError(screen);
    }
}
