/*
 * Draws one line of text by painting it with an Android Paint into a cached bitmap, then drawing
 * that bitmap through the GL canvas. Setters that change the glyphs mark the cache dirty through
 * changed(), and textBitmap() rebuilds it lazily on the next draw. Alignment and paddings only
 * move the finished bitmap. onMeasure sizes the label from the same paint metrics.
 */
package com.fenredex.api.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.fenredex.api.graphics.GLCanvas;

/**
 * One line of text drawn in GL; the text is painted into a bitmap when it changes. Alignment
 * takes View.TEXT_ALIGNMENT_* values (4 centres it).
 */
public class GLTextLabel extends GLView {
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String text = "";
    private int alignment = View.TEXT_ALIGNMENT_TEXT_START;
    private Bitmap textBitmap;
    private boolean dirty = true;
    protected int horizontalPadding;
    protected int verticalPadding;

    public GLTextLabel() {
        paint.setTextSize(24);
    }

    public void setText(String text) {
        this.text = text == null ? "" : text;
        changed();
    }

    public String getText() {
        return text;
    }

    public void setTextColor(int color) {
        paint.setColor(color);
        changed();
    }

    public void setTextSize(int size) {
        paint.setTextSize(size);
        changed();
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        invalidate();
    }

    /**
     * Both steps are needed: dirty makes the next draw rebuild the bitmap, and invalidate asks for
     * that draw. setAlignment skips the dirty flag because alignment only moves the existing
     * bitmap.
     */
    protected void changed() {
        dirty = true;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Width is the rounded-up text width plus both paddings, e.g. 50.3 px of text with padding
        // 8 gives 51 + 16 = 67.
        setMeasuredSize((int) Math.ceil(paint.measureText(text)) + 2 * horizontalPadding,
                fm.descent - fm.ascent + 2 * verticalPadding);
    }

    private Bitmap textBitmap() {
        if (dirty) {
            dirty = false;
            textBitmap = null;
            if (text.length() > 0) {
                Paint.FontMetricsInt fm = paint.getFontMetricsInt();
                // Height is at least 1 because Bitmap.createBitmap rejects a zero size; empty text
                // never reaches here and leaves the bitmap null.
                Bitmap b = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text)),
                        Math.max(1, fm.descent - fm.ascent), Bitmap.Config.ARGB_8888);
                // fm.ascent is negative, so a baseline at -ascent puts the top of the tallest
                // glyph at row 0.
                new Canvas(b).drawText(text, 0, -fm.ascent, paint);
                textBitmap = b;
            }
        }
        return textBitmap;
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        super.onDraw(canvas);
        Bitmap b = textBitmap();
        if (b == null) return;
        int x = horizontalPadding;
        if (alignment == View.TEXT_ALIGNMENT_CENTER) {
            x = (getWidth() - b.getWidth()) / 2;
        } else if (alignment == View.TEXT_ALIGNMENT_TEXT_END || alignment == View.TEXT_ALIGNMENT_VIEW_END) {
            x = getWidth() - horizontalPadding - b.getWidth();
        }
        int y = (getHeight() - b.getHeight()) / 2;
        canvas.drawBitmap(b, x, y, b.getWidth(), b.getHeight());
    }
}
