package com.qihoo360.accounts;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qihoo.stubs.login.LoginServer;
import com.qihoo360.accounts.api.request.AccountConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/** Starts the sign-in stand-in on a free loopback port and points the accounts code at it. */
public class LoginServerRule extends ExternalResource {
    public LoginServer server;
    public AccountConfig config;
    public Context context;

    @Override
    protected void before() throws Throwable {
        // Port 0 lets the server pick a free port. url() and port() then report the port actually
        // chosen.
        server = LoginServer.start(0);
        // The accounts code reads the server address from this JVM-wide property, so it must be
        // set before any request and cleared afterwards.
        System.setProperty(AccountConfig.SERVER_PROPERTY, server.url());
        config = new AccountConfig("mpc_yunpan_test", "sign-key", "crypt-key");
        context = RuntimeEnvironment.getApplication();
    }

    @Override
    protected void after() {
        // The property is cleared before the server stops, so no later test reaches a stopped
        // server through a stale address.
        System.clearProperty(AccountConfig.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (the calls answer on it). */
    public void await(Callable<Boolean> done) throws Exception {
        // Gives up after 20 s with an AssertionError. The condition is checked before each looper
        // pass, so one that already holds returns at once.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer in time");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** What the phone or mailbox received: GET on the stand-in's outbox pages. */
    public String get(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port() + path).openConnection();
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
