/*
 * Holds a linearly interpolated alpha that calculate updates and apply multiplies into the canvas,
 * which scales whatever is drawn after it.
 */
package com.fenredex.api.anim;

import com.fenredex.api.graphics.GLCanvas;

/**
 * Fades from one alpha to another.
 */
public class AlphaAnimation extends Animation {
    private final float from;
    private final float to;
    private float current;

    public AlphaAnimation(float from, float to) {
        this.from = from;
        this.to = to;
        current = from;
    }

    @Override
    protected void onCalculate(float progress) {
        // From 1 to 0 at progress 0.25 gives 0.75.
        current = from + (to - from) * progress;
    }

    @Override
    public void apply(GLCanvas canvas) {
        canvas.multiplyAlpha(current);
    }
}
