/*
 * Adds two extras to PhotoView's overlay drawing. When the front-ground flag is off, a translucent
 * dark wash covers the whole cell. When the zone is shown and the praise count is positive, a
 * praise icon and the count are drawn in the bottom-right corner. Each setter stores its value and
 * invalidates, so the next drawOverlay pass uses it. The wash is painted before the parent
 * overlay, so whatever the parent draws stays on top of it.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.TextPaint;
import android.util.AttributeSet;

import com.qihoo.yunpannew.R;

/**
 * Timeline photo cell: besides the check and video marks it can show a praise count along the
 * bottom (the zone) and dim itself when it is not in the front ground.
 */
public class PhotoViewWithMore extends PhotoView {

    private static final int BACKGROUND_COLOR = 0x6f000000;
    /**
     * Decoded once and shared by every instance; the null check in the constructor keeps later
     * instances from decoding it again.
     */
    private static Bitmap praiseBitmap;
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private boolean showZone;
    private int praiseCount;
    private boolean frontground = true;

    public PhotoViewWithMore(Context context) {
        this(context, null);
    }

    public PhotoViewWithMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (praiseBitmap == null) {
            praiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.sns_praise_icon_big_btn);
        }
        textPaint.setColor(Color.WHITE);
        // Twelve scaled by screen density, so the count text is about 12dp.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().density);
    }

    public void setShowPraise(int count) {
        praiseCount = count;
        invalidate();
    }

    public void setShowZone(boolean show) {
        showZone = show;
        invalidate();
    }

    /** A null tag counts as front ground. */
    public void setShowFrontground(Boolean show) {
        // Unboxing a null Boolean would throw, so null is tested first and treated as true.
        frontground = show == null || show;
        invalidate();
    }

    @Override
    protected void drawOverlay(Canvas canvas) {
        if (!frontground) {
            canvas.drawColor(BACKGROUND_COLOR);
        }
        super.drawOverlay(canvas);
        // Icon and count are right-aligned, with one iconMargin after the text and one between
        // icon and text. For example, width 200, icon 20 wide, margin 4 and text 10 wide give left
        // = 200-20-4-10-4 = 162 and text x = 186. The baseline sits two margins above the bottom.
        if (showZone && praiseCount > 0 && praiseBitmap != null) {
            int top = getHeight() - praiseBitmap.getHeight() - iconMargin;
            int left = getWidth() - praiseBitmap.getWidth() - iconMargin
                    - (int) textPaint.measureText(String.valueOf(praiseCount)) - iconMargin;
            canvas.drawBitmap(praiseBitmap, left, top, null);
            canvas.drawText(String.valueOf(praiseCount), left + praiseBitmap.getWidth() + iconMargin,
                    getHeight() - iconMargin * 2, textPaint);
        }
    }
}
