/*
 * A fixed-height strip whose full-size label switches between three texts as its owner reports
 * pull, release and refreshing. Any other child added as an indicator is centered on the left
 * quarter of its width. Pull progress arrives through onPull, and the whole header fades in from
 * 30 percent opacity as it grows. All three texts are empty until set.
 */
package com.fenredex.api.yunpan.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.fenredex.api.graphics.GLCanvas;
import com.fenredex.api.ui.GLTextLabel;
import com.fenredex.api.ui.GLView;
import com.fenredex.api.util.ColorUtils;
import com.fenredex.api.util.GLUtil;

/**
 * Header (or footer) of a pull-to-refresh view: a label with the pull, release or refreshing
 * text and room for loading indicators.
 */
public class RefreshHeaderLayout extends GLView {
    private final GLTextLabel label = new GLTextLabel();
    /**
     * Height is fixed at 60 dp, whatever the parent offers.
     */
    private final int height = GLUtil.dpToPx(60);
    private String pullLabel = "";
    private String releaseLabel = "";
    private String refreshingLabel = "";
    /**
     * Last pull progress; it only sets the draw alpha.
     */
    private float pullScale;

    public RefreshHeaderLayout(Context context, Mode mode, TypedArray attrs) {
        label.setAlignment(android.view.View.TEXT_ALIGNMENT_CENTER);
        label.setTextColor(0xFF888888);
        label.setTextSize(GLUtil.dpToPx(14));
        addComponent(label);
        // Attribute 3, when present, replaces the default gray text color.
        if (attrs.hasValue(3)) {
            label.setTextColor(attrs.getColor(3, 0xFF888888));
        }
    }

    public void addIndicator(GLView indicator) {
        addComponent(indicator);
    }

    public void removeIndicator(GLView indicator) {
        removeComponent(indicator);
    }

    public void setHeaderBackground(Drawable background) {
        // Only a plain color drawable is used; any other drawable leaves the background as it was.
        if (background instanceof ColorDrawable) {
            setBackgroundColor(ColorUtils.toFloatArray(((ColorDrawable) background).getColor()));
        }
    }

    public void setLoadingDrawable(Drawable drawable) {
    }

    public void setPullLabel(String text) {
        pullLabel = text;
    }

    public void setReleaseLabel(String text) {
        releaseLabel = text;
    }

    public void setLoadingLabel(CharSequence text) {
        // A null loading text becomes empty rather than failing later in toString.
        refreshingLabel = text == null ? "" : text.toString();
    }

    public void pullToRefresh() {
        label.setText(pullLabel);
    }

    public void releaseToRefresh() {
        label.setText(releaseLabel);
    }

    public void refreshing() {
        label.setText(refreshingLabel);
    }

    public void reset() {
        // Returns the label to the pull text and makes the header faint again.
        label.setText(pullLabel);
        pullScale = 0;
    }

    /** How far the pull has gone; 1 is the refresh threshold. */
    public void onPull(float scale) {
        pullScale = scale;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        setMeasuredSize(widthSpec, height);
    }

    @Override
    public int getMeasuredHeight() {
        return height;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int w = right - left;
        int h = bottom - top;
        label.layout(0, 0, w, h);
        // Every child except the label is an indicator and gets its own measured size.
        for (int i = 0; i < getComponentCount(); i++) {
            GLView c = getComponent(i);
            if (c == label) continue;
            int cw = c.getMeasuredWidth();
            int ch = c.getMeasuredHeight();
            // Centers on a quarter of the width: with w 400 and cw 40, x is 80 and the indicator
            // spans 80..120 around 100.
            int x = w / 4 - cw / 2;
            c.layout(x, (h - ch) / 2, x + cw, (h + ch) / 2);
        }
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        // The alpha is saved and restored so the fade does not carry over to what is drawn after
        // the header.
        canvas.save(GLCanvas.SAVE_FLAG_ALPHA);
        // Scale 0 gives alpha 0.3, scale 0.5 gives 0.8, and from 0.7 up it stays at 1.
        canvas.multiplyAlpha(Math.min(1f, 0.3f + pullScale));
        super.onDraw(canvas);
        canvas.restore();
    }
}
