package com.qihoo.yunpan.core.util;

import android.app.Activity;

import com.qihoo.yunpan.AppConfig;

/** Sends the crash kept from the last run, if any, in the background, and drops it once sent. */
public class CrashReporter {

    /**
     * Does nothing without a kept crash file. The upload runs on its own thread so the caller
     * never waits on the network.
     */
    public void check(Activity activity) {
        if (!AppConfig.CRASH_FILE.exists()) {
            return;
        }
        new Thread("crash-report") {
            @Override
            public void run() {
                // Only a result of 0 drops the file; any other result keeps it, so it is tried
                // again on the next check.
                if (new com.qihoo.yunpan.crashreport.CrashReporter().upload() == 0) {
                    AppConfig.CRASH_FILE.delete();
                }
            }
        }.start();
    }
}
