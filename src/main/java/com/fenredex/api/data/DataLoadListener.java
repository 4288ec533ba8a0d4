package com.fenredex.api.data;

/**
 * Told when a loader starts and finishes loading its group.
 */
public interface DataLoadListener {
    void onLoadingStarted();

    /**
     * MediaDataLoader passes whether the group's version moved since its last refresh.
     */
    void onLoadingFinished(boolean changed);
}
