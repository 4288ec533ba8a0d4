package com.qihoo.yunpan.phone;

/**
 * Register options handed to the account SDK's add-account screen (low byte set turns a choice off).
 */
final class LoginConfig {
    static final int ADD_EMAIL = 65280;
    static final int ADD_EMAIL_TYPE = 65280;
    static final int ADD_MOBILE_TYPE = 65280;

    /**
     * Holds constants only; the private constructor keeps it from being made.
     */
    private LoginConfig() {
    }
}
