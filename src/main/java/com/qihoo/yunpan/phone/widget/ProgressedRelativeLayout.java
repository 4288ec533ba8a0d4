/*
 * Draws a translucent blue band over the layout's background, from the left edge across the
 * fraction of the width set by the progress, beneath the child views.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout whose background fills from the left by its progress (0 to 1).
 */
public class ProgressedRelativeLayout extends RelativeLayout {

    private final Paint paint = new Paint();
    private float progress;

    public ProgressedRelativeLayout(Context context) {
        this(context, null);
    }

    public ProgressedRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this line the band would never be painted.
        setWillNotDraw(false);
        paint.setColor(0x332393f5);
    }

    public void setProgress(float progress) {
        // Clamped to 0..1, so 1.5 fills the full width and -0.2 draws nothing.
        this.progress = Math.max(0f, Math.min(1f, progress));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth() * progress, getHeight(), paint);
    }
}
