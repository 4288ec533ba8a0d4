/*
 * Runs PushService against a PushServer started afresh for each test, with an active Wi-Fi network
 * faked so the service has a connection to use. Signing a user in makes the app start the service.
 * The tests take that start intent, build the service from it and poll through a local await that
 * idles the main looper. One test delivers a message and checks the listener and the notification.
 * The other starts with the server down and restarts it to check that a later retry connects.
 */
package com.qihoo.yunpan.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.qihoo.stubs.push.PushServer;
import com.qihoo.yunpan.core.beans.User;
import com.qihoo.yunpan.core.manager.GlobalManager;
import com.qihoo.yunpan.core.service.PushService;
import com.qihoo.yunpan.core.service.ServiceEventListener;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Push: once a user is signed in the app starts PushService, whose PushConnection subscribes at
 * the PushServer stand-in (push.cloud.example:8005) under "qid@yunpan"; a message pushed there
 * reaches the listeners (as MessageTypeActivity adds) and shows a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDeliveryTest {
    /**
     * The retry test replaces this with a new server, so stop() always stops the current instance.
     */
    private PushServer server;
    /**
     * Null until a test builds the service; stop() disconnects only when it is set, and does so
     * before the server stops.
     */
    private ServiceController<PushService> service;

    @Before
    public void start() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is marked connected before each test, ahead of any service start.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = new PushServer("127.0.0.7", 8005);
    }

    @After
    public void stop() throws Exception {
        if (service != null) {
            PushService.disconnect();
        }
        server.stop();
    }

    /**
     * Polls done about every 10 ms for up to 20 s, idling the main looper between tries so posted
     * callbacks run, and fails with "not in time" past the deadline.
     */
    private static void await(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("not in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs han.meimei in and returns the intent with which the app starts PushService. */
    private static Intent signInAndGetPushStart() {
        User user = new User();
        user.username = "han.meimei";
        // The qid 4242 gives the subscription name 4242@yunpan that the first test pushes to.
        user.userCenterUser.qid = "4242";
        GlobalManager.getInstance().onUserLogin(user);
        Intent started;
        // Started services are drained in order until one targets PushService, skipping others
        // started at login; if none does, started becomes null and the loop throws.
        do {
            started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!PushService.class.getName().equals(started.getComponent().getClassName()));
        return started;
    }

    @Test
    public void aPushedMessageReachesTheAppsListener() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent started = signInAndGetPushStart();

        AtomicReference<String> got = new AtomicReference<>();
        // The listener joins sender, message and tag with spaces, which yields "4242@yunpan", the
        // content text, then 300 from the message's type field.
        ServiceEventListener listener = (from, message, tag) -> got.set(from + " " + message + " " + tag);
        // Registered before the service is built so no message arrives unseen, and removed in
        // finally so a failed assertion does not leave it registered.
        PushService.addListener(listener);
        try {
            service = Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
            await(() -> PushService.running);

            server.push("4242@yunpan", "{\"content\":\"Li Lei shared an album\",\"type\":300}");
            await(() -> got.get() != null);
            assertEquals("4242@yunpan Li Lei shared an album 300", got.get());
            // The notification is read only after the server reports nothing pending for that
            // name.
            await(() -> server.pending("4242@yunpan") == 0);

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            Notification shown = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("Li Lei shared an album", shadowOf(shown).getContentText().toString());
        } finally {
            PushService.removeListener(listener);
        }
    }

    @Test
    public void theConnectionComesBackSecondsAfterTwoFailedTries() throws Exception {
        server.stop(); // down for the first try and the retry a second later
        service = Robolectric.buildService(PushService.class, signInAndGetPushStart()).create().startCommand(0, 1);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Looper time advances in 100 ms steps for up to 20 s and stops once the service reports
        // running; at ms 1900, after 19 steps (1.9 s of looper time), the server comes back, so
        // only tries made later can connect.
        for (int ms = 0; ms < 20000 && !PushService.running; ms += 100) {
            if (ms == 1900) {
                server = new PushServer("127.0.0.7", 8005);
            }
            Thread.sleep(50); // lets a try that the clock started fail or connect
            main.idleFor(Duration.ofMillis(100));
        }
        assertTrue("not connected 20 s after the two failed tries", PushService.running);
    }
}
