package com.qihoo360.accounts.util;

/**
 * Whether requests may go to the sign-in server. Its certificate is only taken as valid while the
 * phone's clock is sane, so a clock set before 2013 fails every request with 20012 (MSG_CERT_ERROR).
 */
public class FeatureFlags {
    private static final long EARLIEST_VALID_TIME = 1356998400000L; // 2013-01-01 UTC

    /**
     * False while the clock reads earlier than EARLIEST_VALID_TIME, so a clock set back blocks
     * every request.
     */
    public static boolean isEnabled() {
        return System.currentTimeMillis() >= EARLIEST_VALID_TIME;
    }
}
