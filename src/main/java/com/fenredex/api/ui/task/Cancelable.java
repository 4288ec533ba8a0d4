package com.fenredex.api.ui.task;

/**
 * Lets a long download or decode ask whether it was cancelled.
 */
public interface Cancelable {
    /**
     * Polled between steps; true makes the decoders return null.
     */
    boolean isCanceled();
}
