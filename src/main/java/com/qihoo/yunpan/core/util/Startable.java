package com.qihoo.yunpan.core.util;

/**
 * Contract for objects that can be shut down, released, and asked whether they are shut down.
 */
public interface Startable {
    /**
     * Drops the references this object holds.
     */
    void release();

    /**
     * Stops this object's work; isShutdown then returns true.
     */
    void shutdown();

    /**
     * Checks if this object has been shut down (stopped, cancelled, closed or destroyed).
     *
     * @return true once shut down, false otherwise.
     */
    boolean isShutdown();
}
