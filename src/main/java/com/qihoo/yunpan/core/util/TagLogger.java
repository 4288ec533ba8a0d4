package com.qihoo.yunpan.core.util;

/** Short-hand debug logs of the list screens, under the tags "temp" and "adapter". */
public final class TagLogger {

    /**
     * Holds only static helpers, so it is never instantiated.
     */
    private TagLogger() {
    }

    /** Marks that a step was reached. */
    public static void logTempEmpty() {
        // Logs only the tag, with no message text.
        Logger.debug("temp", "");
    }

    public static void logTemp(String msg) {
        Logger.debug("temp", msg);
    }

    public static void logAdapter(String msg) {
        Logger.debug("adapter", msg);
    }
}
