/*
 * Shared millisecond timing values: one second, five seconds and half a second.
 */
package com.qihoo.yunpan.core.manager;

public interface TimingConstants {
    public static final int DEFAULT_INTERVAL_MS = 1000;
    public static final int LONG_TIMEOUT_MS = 5000;
    public static final int SHORT_INTERVAL_MS = 500;
}
