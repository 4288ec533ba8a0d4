/*
 * Tracks the start time with two sentinels. It is NOT_STARTED until start, then START_NOW until
 * the first calculate pins it to that frame's time. calculate turns the elapsed time into a
 * progress value, lets the subclass update its state, and marks itself stopped once the duration
 * has passed; apply draws the result.
 */
package com.fenredex.api.anim;

import com.fenredex.api.graphics.GLCanvas;

/**
 * Time-based animation of a GL view. calculate advances it to a time and says whether it still
 * runs; apply puts the current state on the canvas.
 */
public abstract class Animation {
    private static final long NOT_STARTED = -2;
    private static final long START_NOW = -1;

    private long startTime = NOT_STARTED;
    private int duration;
    private AnimationListener listener;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setAnimationListener(AnimationListener listener) {
        this.listener = listener;
    }

    public void start() {
        startTime = START_NOW;
    }

    public boolean isActive() {
        return startTime != NOT_STARTED;
    }

    public void forceStop() {
        startTime = NOT_STARTED;
    }

    public boolean calculate(long now) {
        if (startTime == NOT_STARTED) return false;
        if (startTime == START_NOW) {
            startTime = now;
            if (listener != null) listener.onAnimationStart(this);
        }
        // Elapsed is zero on the first frame after start. With duration 300 and elapsed 150,
        // progress is 0.5; a duration of zero or less jumps straight to 1.
        int elapsed = (int) (now - startTime);
        float progress = duration <= 0 ? 1f : Math.min(1f, Math.max(0f, (float) elapsed / duration));
        onCalculate(progress);
        if (elapsed >= duration) {
            startTime = NOT_STARTED;
            if (listener != null) listener.onAnimationEnd(this);
        }
        return startTime != NOT_STARTED;
    }

    protected abstract void onCalculate(float progress);

    public abstract void apply(GLCanvas canvas);
}
