package com.fenredex.api.event;

import com.fenredex.api.data.DataListener;

/**
 * Loading callbacks under the names the image list uses: begin and stop.
 */
public interface ScrollListener extends DataListener {
    void onScrollBegin();

    void onScrollStateChanged(boolean isStop);

    @Override
    default void onLoadingStarted() {
        onScrollBegin();
    }

    @Override
    default void onLoadingFinished(boolean changed) {
        // Always reports stopped, whatever the changed flag says.
        onScrollStateChanged(true);
    }
}
