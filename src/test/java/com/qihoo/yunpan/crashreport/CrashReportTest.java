package com.qihoo.yunpan.crashreport;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.qihoo.stubs.crash.CrashServer;
import com.qihoo.yunpan.AppConfig;
import com.qihoo.yunpan.core.util.CrashReporter;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Crash reports: an uncaught exception is kept by the handler that start-up installs, and the next
 * start (MainActivity's CrashReporter.check) sends it to the CrashServer stand-in at reports.example.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Before
    public void noOldCrash() {
        AppConfig.CRASH_FILE.delete();
    }

    private static void crash() throws Exception {
        Thread t = new Thread(() -> {
            throw new IllegalStateException("boom in the worker");
        }, "worker");
        t.start();
        // Joining lets the handler finish writing before the file is checked.
        t.join();
        assertTrue(AppConfig.CRASH_FILE.exists());
    }

    /** Runs the start's check and waits for its sending thread. */
    private static void checkOnStart() throws Exception {
        new CrashReporter().check(null);
        // check does not return its thread, so it is found by name among all live threads; a
        // thread that has already ended is not listed and nothing waits for it.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("crash-report")) {
                // At most 30 seconds, so a hung send cannot stall the test forever.
                t.join(30000);
            }
        }
    }

    @Test
    public void aCrashIsSentOnTheNextStartAndDropped() throws Exception {
        CrashServer server = new CrashServer("127.0.0.5", 80);
        try {
            crash();
            checkOnStart();
            assertFalse(AppConfig.CRASH_FILE.exists());

            // The zip the server received, fetched by the key "1".
            byte[] zip = server.dump("1");
            assertNotNull(zip);
            String crashText = null;
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
                // Reads entries until getNextEntry returns null. If no entry is named crash.txt,
                // crashText stays null and the last check throws instead of asserting.
                for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                    if (e.getName().equals("crash.txt")) {
                        crashText = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    }
                }
            }
            // The crash text itself is the failure message, so a mismatch shows what was sent.
            assertTrue(crashText, crashText.contains("boom in the worker"));
        } finally {
            // Stopped in finally so the port is released even when an assertion fails.
            server.stop();
        }
    }

    @Test
    public void aCrashThatCouldNotBeSentIsKeptForTheNextStart() throws Exception {
        crash();
        checkOnStart();
        assertTrue(AppConfig.CRASH_FILE.exists());
    }
}
