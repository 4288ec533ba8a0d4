package com.qihoo.yunpan.core.util;

/**
 * Contract for objects whose running state can be queried.
 */
public interface Startable {
    void buildQueryParams();

    void getSerialNo();

    /**
     * Checks if this object is running.
     *
     * @return true if running, false otherwise.
     */
    boolean isRunning();
}
