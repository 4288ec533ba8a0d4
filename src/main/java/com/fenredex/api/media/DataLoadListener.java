/*
 * Maps the new loading callbacks onto onLoadStarted and onLoadFinished, so implementers write only
 * the older pair.
 */
package com.fenredex.api.media;

/**
 * Older names of the loading callbacks.
 */
public interface DataLoadListener extends MediaSource {
    void onLoadStarted();

    void onLoadFinished(boolean changed);

    @Override
    default void onLoadingStarted() {
        onLoadStarted();
    }

    @Override
    default void onLoadingFinished(boolean changed) {
        onLoadFinished(changed);
    }
}
