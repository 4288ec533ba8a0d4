/*
 * Interpolates an angle from progress and applies it about a pivot, which setCenter must give
 * before apply.
 */
package com.fenredex.api.anim;

import com.fenredex.api.graphics.GLCanvas;

/**
 * Turns the view about its centre from one angle to another; the end angle stays applied.
 */
public class RotateAnimation extends Animation {
    private final float from;
    private final float to;
    private float current;
    private float centerX;
    private float centerY;

    public RotateAnimation(float from, float to, int duration) {
        this.from = from;
        this.to = to;
        current = from;
        setDuration(duration);
    }

    public void setCenter(float x, float y) {
        centerX = x;
        centerY = y;
    }

    @Override
    protected void onCalculate(float progress) {
        current = from + (to - from) * progress;
    }

    @Override
    public void apply(GLCanvas canvas) {
        // Moving the origin to the centre, rotating, then moving back makes the turn pivot on the
        // centre rather than on the top-left corner.
        canvas.translate(centerX, centerY);
        canvas.rotate(current);
        canvas.translate(-centerX, -centerY);
    }
}
