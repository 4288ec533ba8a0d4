package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.qihoo.yunpannew.R;

/**
 * Photo thumbnail cell. In check mode 2 (selecting) a check box is drawn in the top-right corner;
 * a video (when a video type is set) gets a play mark in the bottom-left corner. Subclasses add
 * their own marks in drawOverlay.
 */
public class PhotoView extends ImageView {

    /**
     * Decoded once, shared by every cell, and kept for the life of the process.
     */
    private static Bitmap checkOnBitmap;
    private static Bitmap checkOffBitmap;
    private static Bitmap videoBitmap;

    protected int iconMargin;
    /** true when the bound file is a video */
    protected boolean video;
    /**
     * 1 is plain: no check box is drawn.
     */
    private int checkMode = 1;
    private boolean checked;
    private int videoType;
    private boolean touchShadow;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4dp in px. For example, density 2 gives 8px.
        iconMargin = (int) (4 * getResources().getDisplayMetrics().density);
        // Only checkOnBitmap is tested, because all three bitmaps are decoded together.
        if (checkOnBitmap == null) {
            checkOnBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_checkbox_on);
            checkOffBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.btn_checkbox_off);
            videoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.thumb_video);
        }
    }

    /**
     * @param mode 1 plain, 2 selecting
     */
    public void setCheckMode(int mode, boolean checked) {
        this.checkMode = mode;
        this.checked = checked;
        invalidate();
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    /**
     * @param mode 1 plain, 2 selecting
     * @param fileCategory the file's category; 4 is a video
     */
    public void setModeCheckedType(int mode, boolean checked, int fileCategory) {
        // Only category 4 counts as video. The flag is set before setCheckMode, so its invalidate
        // draws the new state.
        video = fileCategory == 4;
        setCheckMode(mode, checked);
    }

    public void setState(int mode, boolean checked, int fileCategory) {
        setModeCheckedType(mode, checked, fileCategory);
    }

    /** When on, the view darkens while pressed. */
    public void setTouchShadow(boolean touchShadow) {
        this.touchShadow = touchShadow;
        invalidate();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws on every press change, so the shade appears and goes with the pressed state.
        if (touchShadow) {
            invalidate();
        }
    }

    /** A non-zero type draws the play mark on videos. */
    public void setVedioType(int type) {
        this.videoType = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The marks are drawn after the image, so they lie on top of it.
        super.onDraw(canvas);
        drawOverlay(canvas);
    }

    protected void drawOverlay(Canvas canvas) {
        if (touchShadow && isPressed()) {
            // Black at 0x40 alpha, about 25%, over the image.
            canvas.drawColor(0x40000000);
        }
        // The play mark needs both a video file and a non-zero videoType.
        if (video && videoType != 0 && videoBitmap != null) {
            // Bottom-left corner, iconMargin in from both edges.
            canvas.drawBitmap(videoBitmap, iconMargin, getHeight() - videoBitmap.getHeight() - iconMargin, null);
        }
        if (checkMode == 2) {
            Bitmap check = checked ? checkOnBitmap : checkOffBitmap;
            if (check != null) {
                // Top-right corner, iconMargin in from both edges.
                canvas.drawBitmap(check, getWidth() - check.getWidth() - iconMargin, iconMargin, null);
            }
        }
    }
}
