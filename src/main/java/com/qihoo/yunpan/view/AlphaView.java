/*
 * Draws the 27 entries of LETTERS in equal stacked cells and maps a touch's y position to one of
 * them. While a finger is down or moving, the listener hears scrollToLetter only when the cell
 * changes. Lifting or cancelling resets that state and calls scheduleRefresh.
 */
package com.qihoo.yunpan.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 字母索引条: # and A to Z down the side of a list; touching a letter tells the listener.
 */
public class AlphaView extends View {

    private static final String[] LETTERS = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnAlphaChangedListener listener;
    /**
     * Index of the last reported cell, or -1 when no finger is on the bar, so the next touch
     * always reports.
     */
    private int touched = -1;

    public AlphaView(Context context) {
        this(context, null);
    }

    public AlphaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAlphaChangedListener(OnAlphaChangedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Text size is 80% of the smaller of cell height and view width, so letters fit both ways;
        // for example, a height of 540 gives cells of 20 and a size of 16 when the width is at
        // least 20.
        float cell = getHeight() / (float) LETTERS.length;
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        for (int i = 0; i < LETTERS.length; i++) {
            // The baseline sits a fifth of a cell above each cell's bottom edge.
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // y is scaled to a cell index and clamped to 0..26, so a drag past either end reports # or
        // Z; for example, y 250 on a height of 540 gives 12.5, truncated to 12, which is L.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                if (index != touched) {
                    touched = index;
                    if (listener != null) {
                        listener.scrollToLetter(LETTERS[index], index);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touched = -1;
                if (listener != null) {
                    listener.scheduleRefresh();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
