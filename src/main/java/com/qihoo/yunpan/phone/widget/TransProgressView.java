/*
 * Draws a horizontal transfer bar: a grey track, a fill sized by the progress percent that turns
 * grey while paused, and one line of text at each end. The left text is the failed count, the
 * percent with the remaining time, or the remaining time alone. The right text is the
 * fast-transfer note, the down and up speeds, or nothing. Every setter stores its value and
 * invalidates, and onDraw builds everything from those fields.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 传输总进度: a bar with the percent, the speeds (or the fast-transfer note) and the time left.
 */
public class TransProgressView extends View {

    public boolean paused;
    private int progress;
    private boolean showPercent = true;
    private boolean showSpeed = true;
    private String remainingTime = "";
    private String downSpeed = "";
    private String upSpeed = "";
    /**
     * Null means no note; while it is set, it takes the right-hand text in place of the speeds.
     */
    private String fastTrans;
    private boolean failed;
    private String failedCount;
    private final Paint barPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TransProgressView(Context context) {
        this(context, null);
    }

    public TransProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(0xFF333333);
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
        invalidate();
    }

    public void setShowPercent(boolean show) {
        showPercent = show;
        invalidate();
    }

    public void setShowSpeed(boolean show) {
        showSpeed = show;
        if (show) {
            // Turning speeds on clears any fast-transfer note, since a non-null note would
            // otherwise keep hiding them.
            fastTrans = null;
        }
        invalidate();
    }

    public void setRemaingTime(String text) {
        remainingTime = text == null ? "" : text;
        invalidate();
    }

    public void setSpeeds(String down, String up) {
        downSpeed = down;
        upSpeed = up;
        invalidate();
    }

    /** A failed bar shows the count of failed jobs in place of the percent. */
    public void setFailed(boolean failed, String count) {
        this.failed = failed;
        this.failedCount = count;
        invalidate();
    }

    /** Shows the note in place of the speeds. */
    public void setFastTrans(String text) {
        fastTrans = text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        barPaint.setColor(0xFFE5E5E5);
        canvas.drawRect(0, 0, w, h, barPaint);
        barPaint.setColor(paused ? 0xFFAAAAAA : 0xFF2393F5);
        // The fill width is the progress percent of the view width; for example, 40 on a 300 px
        // bar gives 120 px.
        canvas.drawRect(0, 0, w * progress / 100f, h, barPaint);
        // Centres the text vertically, with ascent negative; for example, height 40, ascent -11
        // and descent 3 give (40+11-3)/2 = 24.
        float baseline = (h - textPaint.ascent() - textPaint.descent()) / 2f;
        float pad = 8 * getResources().getDisplayMetrics().density;
        // Failed takes priority over showPercent; for example, progress 42 with remaining time
        // "3m" shows "42% 3m".
        String left = failed ? "✕" + failedCount : showPercent ? progress + "% " + remainingTime : remainingTime;
        canvas.drawText(left, pad, baseline, textPaint);
        String right = fastTrans != null ? fastTrans : showSpeed ? "↓" + downSpeed + " ↑" + upSpeed : "";
        // The right text is right-aligned to end pad pixels from the edge; an empty string draws
        // nothing.
        canvas.drawText(right, w - pad - textPaint.measureText(right), baseline, textPaint);
    }
}
