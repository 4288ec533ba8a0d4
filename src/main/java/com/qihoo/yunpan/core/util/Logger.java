/*
 * Sends each message to logcat at a chosen priority, adding the stack trace when a throwable is
 * given. When the tag ends in "f", it also copies the message with a timestamp to
 * LOG_DIR/<tag>.log. Every public method is a thin wrapper over log(), which does nothing at all
 * while AppConfig.ENABLE_LOG is off. A separate per-thread map of start times backs startTimer and
 * stopTimer.
 */
package com.qihoo.yunpan.core.util;

import android.util.Log;

import com.qihoo.yunpan.AppConfig;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The app's log. Everything goes to logcat; tags ending in "f" (such as "httpf", "uploaderf",
 * "user-actionf") are also kept in a file of that name under AppConfig.LOG_DIR, which crash
 * reports and feedback send along. Timers measure how long a named step took, per thread.
 */
public final class Logger {

    /**
     * Each thread gets its own map, so timers with the same name on different threads never
     * collide and need no locking.
     */
    private static final ThreadLocal<Map<String, Long>> TIMERS = new ThreadLocal<Map<String, Long>>() {
        @Override
        protected Map<String, Long> initialValue() {
            return new HashMap<String, Long>();
        }
    };

    private Logger() {
    }

    public static void verbose(String tag, String msg) {
        log(Log.VERBOSE, tag, msg, null);
    }

    public static void debug(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void debug(String tag, String msg, Throwable t) {
        log(Log.DEBUG, tag, msg, t);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void info(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void error(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void error(String tag, String msg, Throwable t) {
        log(Log.ERROR, tag, msg, t);
    }

    /** Logs with the current thread's name. */
    public static void logFromThread(String tag, String msg) {
        log(Log.INFO, tag, withThread(msg), null);
    }

    public static void logFlowFromThread(String tag, String msg) {
        logFromThread(tag, msg);
    }

    public static void logAction(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void record(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void logWithThread(String tag, String msg) {
        logFromThread(tag, msg);
    }

    /** Logs with the thread's name, and the error; "thread" false leaves the name out. */
    public static void logWithThread(String tag, String msg, Throwable t, boolean thread) {
        log(Log.WARN, tag, thread ? withThread(msg) : msg, t);
    }

    public static void infoThread(String tag, String msg, boolean thread) {
        log(Log.INFO, tag, thread ? withThread(msg) : msg, null);
    }

    public static void logThreadFlag(String tag, String msg, boolean thread) {
        infoThread(tag, msg, thread);
    }

    /** Writes the line to the tag's log file at once. */
    public static void flushSink(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    /** Logcat and the files are written as lines come; nothing is held back. */
    public static void flushSink() {
    }

    public static void startTimer(String name) {
        // Starting the same name again overwrites the earlier start time.
        TIMERS.get().put(name, Long.valueOf(System.currentTimeMillis()));
    }

    /** Milliseconds since startTimer(name) on this thread, -1 when it was not started. */
    public static long stopTimer(String name) {
        // remove makes each start good for one stop: a second stopTimer, or one on another thread,
        // returns -1. A timer started at 1000 ms and stopped at 1250 ms gives 250.
        Long start = TIMERS.get().remove(name);
        return start == null ? -1 : System.currentTimeMillis() - start.longValue();
    }

    private static String withThread(String msg) {
        return "[" + Thread.currentThread().getName() + "] " + msg;
    }

    private static void log(int priority, String tag, String msg, Throwable t) {
        if (!AppConfig.ENABLE_LOG) {
            return;
        }
        // String.valueOf turns a null message into "null". With a throwable, the message and the
        // trace become one text, so the file copy gets the trace too.
        String text = t == null ? String.valueOf(msg) : msg + '\n' + Log.getStackTraceString(t);
        Log.println(priority, tag, text);
        // A null tag is never written to a file. "httpf" goes to httpf.log, while "http" stays in
        // logcat only.
        if (tag != null && tag.endsWith("f")) {
            toFile(tag, text);
        }
    }

    /**
     * Synchronized so that concurrent callers append whole lines one at a time. The file is opened
     * and closed for every line, so nothing is buffered between calls.
     */
    private static synchronized void toFile(String tag, String text) {
        File dir = AppConfig.LOG_DIR;
        // When the folder neither exists nor can be created, the line is dropped without any
        // report.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return;
        }
        FileWriter w = null;
        try {
            w = new FileWriter(new File(dir, tag + ".log"), true);
            w.write(CommonUtils.formatTimestamp(System.currentTimeMillis(), CommonUtils.FORMAT_SECOND) + ' ' + text + '\n');
        } catch (IOException e) {
            // Goes straight to logcat with Log.w, skipping both the ENABLE_LOG check and the file
            // copy.
            Log.w("Logger", "cannot write log file of " + tag, e);
        } finally {
            FileUtils.closeQuietly(w);
        }
    }
}
