package com.fenredex.api.ui;

/**
 * Sectioned photo grid of the cloud photo timeline.
 */
public class TimeLineGridView extends GLGridView {
    public TimeLineGridView(ViewProvider host, TimeLineGridSpec spec) {
        super(host, spec);
    }

    public void setGestureListener(GridGestureListener listener) {
        // The listener gets section and row under the timeline's callback names.
        setListener(listener);
    }
}
