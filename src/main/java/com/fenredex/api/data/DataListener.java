package com.fenredex.api.data;

/**
 * Load listener that also hears which item became current.
 */
public interface DataListener extends DataLoadListener {
    /**
     * The empty default means load-only listeners need not implement it.
     */
    default void onIndexChanged(int index, MediaPath path) {
    }
}
