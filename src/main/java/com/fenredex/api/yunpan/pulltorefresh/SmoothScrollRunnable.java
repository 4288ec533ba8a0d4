/*
 * Animates the header scroll by reposting itself on the given handler about every 16 ms. Each run
 * sets the position from the elapsed time, not from a frame count, so late frames catch up. The
 * first run fixes the start time, so the 190 ms count from that run and not from construction.
 * Stop blocks any further run and removes pending posts.
 */
package com.fenredex.api.yunpan.pulltorefresh;

import android.os.Handler;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

/**
 * Moves the header scroll of a pull-to-refresh view from one value to another over a short time.
 */
final class SmoothScrollRunnable implements Runnable {
    static final int DURATION_MS = 190;
    static final int FRAME_MS = 16;

    private final Interpolator interpolator = new DecelerateInterpolator();
    private final PullToRefreshBase<?> view;
    private final Handler handler;
    private final int from;
    private final int to;
    private boolean running = true;
    private long startTime = -1;

    SmoothScrollRunnable(PullToRefreshBase<?> view, Handler handler, int from, int to) {
        this.view = view;
        this.handler = handler;
        this.from = from;
        this.to = to;
    }

    @Override
    public void run() {
        if (!running) return;
        long now = System.currentTimeMillis();
        // The clock starts on the first run, not when the runnable was built.
        if (startTime == -1) startTime = now;
        float t = Math.min(1f, (now - startTime) / (float) DURATION_MS);
        // At t 0.5 the decelerate curve gives 0.75, so a move from 0 to 300 sets 225.
        int value = from + Math.round((to - from) * interpolator.getInterpolation(t));
        view.setHeaderScroll(value);
        // Stops reposting once t reaches 1, and the last value set is exactly the target.
        if (t < 1f) {
            handler.postDelayed(this, FRAME_MS);
        }
    }

    void stop() {
        running = false;
        handler.removeCallbacks(this);
    }
}
