/*
 * Installs a process-wide handler for uncaught exceptions. The handler appends the time, the app
 * version, the thread name and the full stack trace to AppConfig.CRASH_FILE. It then passes the
 * exception on to whichever handler was installed before.
 */
package com.qihoo.yunpan.core.util;

import android.app.Application;

import com.qihoo.yunpan.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * Start-up work of the application: keeps the stack of an uncaught exception in
 * AppConfig.CRASH_FILE, which CrashReporter.check sends on the next start.
 */
public class AppInitializer {

    public void init(Application app) {
        // The earlier handler is captured before it is replaced and is called after the write, so
        // the platform's own crash handling, such as ending the process, still runs; each call to
        // init wraps the current handler once more.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                writeCrash(thread, ex);
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }

    static void writeCrash(Thread thread, Throwable ex) {
        File file = AppConfig.CRASH_FILE;
        file.getParentFile().mkdirs();
        FileWriter w = null;
        try {
            // true opens the file in append mode, so crashes already in the file are kept.
            w = new FileWriter(file, true);
            w.write(CommonUtils.formatTimestamp(System.currentTimeMillis(), CommonUtils.FORMAT_SECOND) + " "
                    + AppConfig.appVersion + " " + thread.getName() + "\n"
                    + android.util.Log.getStackTraceString(ex) + "\n");
        } catch (IOException e) {
            // A write failure is logged and swallowed, so the exception still reaches the previous
            // handler.
            android.util.Log.e("AppInitializer", "cannot keep the crash", e);
        } finally {
            FileUtils.closeQuietly(w);
        }
    }
}
