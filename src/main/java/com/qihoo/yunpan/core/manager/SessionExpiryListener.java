/*
 * Callback that ErrorHandler invokes whenever it handles error code 2008.
 */
package com.qihoo.yunpan.core.manager;

public interface SessionExpiryListener {
    void onSessionExpired();
}
