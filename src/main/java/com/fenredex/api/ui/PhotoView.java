/*
 * Shows the current page of a PhotoModel with its neighbours, scaled to fit, and turns touch into
 * zoom, pan and page swipes. Touch feeds a ScaleGestureDetector and a GestureDetector, whose
 * callbacks change the shared scale, pan and swipe fields that onDraw reads each frame. scale and
 * pan apply only to the current page, while swipe shifts all three pages. settleSwipe turns a
 * finished swipe into model.moveTo.
 */
package com.fenredex.api.ui;

import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.fenredex.api.graphics.GLCanvas;

/**
 * Full-screen picture pager: the current picture fits the view, pinch and double tap zoom it,
 * a drag pans it when zoomed and otherwise swipes to the neighbour page.
 */
public class PhotoView extends GLView {
    private static final float MAX_SCALE = 4f;

    private final ViewProvider host;
    private final GestureDetector gestures;
    private final ScaleGestureDetector scaleGestures;
    private PhotoModel model;
    private PhotoViewListener listener;
    private float scale = 1f;
    private float panX;
    private float panY;
    private float swipe;
    private boolean filmMode;
    private boolean wantCenterCallbacks;
    /**
     * One-shot flag: the first draw of the current page with a bitmap sends onImageRendered. It is
     * reset on resume, on reload and on a page change.
     */
    private boolean rendered;
    private boolean active;

    public PhotoView(ViewProvider host) {
        this.host = host;
        gestures = new GestureDetector(host.getContext(), new Gestures());
        scaleGestures = new ScaleGestureDetector(host.getContext(), new ScaleGestures());
    }

    public void setListener(PhotoViewListener listener) {
        this.listener = listener;
    }

    public void setModel(PhotoModel model) {
        this.model = model;
        invalidate();
    }

    /** Forgets the zoom and redraws the current page, e.g. after the data changed. */
    public void setNeedsReload(boolean reload) {
        if (reload) {
            resetZoom();
            rendered = false;
            invalidate();
        }
    }

    public void resume() {
        active = true;
        rendered = false;
        invalidate();
    }

    public void pause() {
        active = false;
    }

    public void setWantCenterCallbacks(boolean want) {
        wantCenterCallbacks = want;
    }

    public boolean isFilmMode() {
        return filmMode;
    }

    /** Film mode shows the pictures smaller so the neighbours peek in. */
    public void setFilmMode(boolean enabled) {
        if (filmMode != enabled) {
            filmMode = enabled;
            resetZoom();
            if (listener != null) listener.onFilmStripChanged(!enabled);
            invalidate();
        }
    }

    private void resetZoom() {
        scale = 1f;
        panX = panY = swipe = 0;
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        super.onDraw(canvas);
        // When paused or without a model, only GLView's own drawing runs.
        if (model == null || !active) return;
        float pageScale = filmMode ? 0.7f : 1f;
        int w = getWidth();
        for (int offset = -1; offset <= 1; offset++) {
            Bitmap b = model.getScreenNail(offset);
            if (b == null) continue;
            // Fit picks the tighter axis. A 4000x3000 bitmap in a 1080x1920 view gives min(0.27,
            // 0.64) = 0.27 and is drawn 1080x810, or 0.7 of that in film mode.
            float fit = Math.min((float) w / b.getWidth(), (float) getHeight() / b.getHeight()) * pageScale;
            float s = offset == 0 ? fit * scale : fit;
            float bw = b.getWidth() * s;
            float bh = b.getHeight() * s;
            // Neighbours sit one scaled page width to the left or right.
            float cx = w / 2f + offset * w * pageScale + swipe + (offset == 0 ? panX : 0);
            float cy = getHeight() / 2f + (offset == 0 ? panY : 0);
            canvas.drawBitmap(b, cx - bw / 2, cy - bh / 2, bw, bh);
            if (offset == 0 && !rendered) {
                rendered = true;
                if (listener != null) listener.onImageRendered();
            }
        }
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        scaleGestures.onTouchEvent(event);
        gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        // GestureDetector sends onFling during this same UP, before this check, and settleSwipe
        // clears swipe there, so a fling is settled only once. A slow release settles here with
        // velocity 0.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && swipe != 0) {
            settleSwipe(0);
        }
        return true;
    }

    private void clampPan() {
        // The pan limit is half the view size times the extra zoom; width 1080 at scale 2 allows
        // ±540.
        float maxX = getWidth() * (scale - 1) / 2;
        float maxY = getHeight() * (scale - 1) / 2;
        panX = Math.max(-maxX, Math.min(maxX, panX));
        panY = Math.max(-maxY, Math.min(maxY, panY));
    }

    /** Ends a swipe: past a quarter of the width (or a fling) it turns the page. */
    private void settleSwipe(float velocityX) {
        int index = model == null ? 0 : model.getCurrentIndex();
        int target = index;
        // A negative swipe means a drag to the left and goes to the next page; velocity is in
        // pixels per second. With width 1080, a swipe of -300 is past -270 and turns forward. A
        // target outside 0..count-1 snaps back instead.
        if (swipe < -getWidth() / 4f || velocityX < -1000) {
            target = index + 1;
        } else if (swipe > getWidth() / 4f || velocityX > 1000) {
            target = index - 1;
        }
        swipe = 0;
        if (model != null && target != index && target >= 0 && target < model.getCount()) {
            resetZoom();
            rendered = false;
            model.moveTo(target);
            if (wantCenterCallbacks && listener != null) listener.onPictureCentered(true);
        }
        invalidate();
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down keeps the detector tracking the gesture.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // Fires only after the double-tap timeout has passed without a second tap.
            if (listener != null) listener.onUserTap(0, 0);
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (scale > 1f) {
                resetZoom();
            } else {
                scale = 2f;
                // This pan keeps the tapped point under the finger at scale 2. A tap at x 270 in
                // width 1080 gives panX 270, and 540 + (270 - 540) * 2 + 270 = 270.
                panX = (getWidth() / 2f - e.getX()) * (scale - 1);
                panY = (getHeight() / 2f - e.getY()) * (scale - 1);
                clampPan();
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
            // Drags are ignored during a pinch. dx is the previous position minus the current one,
            // so subtracting it makes the picture follow the finger.
            if (scaleGestures.isInProgress()) return true;
            if (scale > 1f) {
                panX -= dx;
                panY -= dy;
                clampPan();
            } else {
                swipe -= dx;
            }
            invalidate();
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
            // A fling while zoomed does nothing, because the pan already followed the drag.
            if (scale <= 1f) settleSwipe(vx);
            return true;
        }
    }

    private final class ScaleGestures extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each step multiplies the scale by the detector's factor and keeps it in
            // 1..MAX_SCALE. Pan is re-clamped because its limit shrinks as the scale falls.
            scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            clampPan();
            invalidate();
            return true;
        }
    }
}
