/*
 * Scrolls content vertically by an offset kept between 0 and content height minus view height,
 * applied as a translation around onDrawContent. Touches drive a small state machine: down arms a
 * long-press timer and reports a press, moving past the slop turns the gesture into a drag, and up
 * either taps or starts a fling that decays in onDraw frame by frame. Positions given to
 * subclasses are in content coordinates, the touch y plus the offset. Offset and state changes go
 * to an AbsListView scroll listener with a null list and counts from overridable methods.
 */
package com.fenredex.api.ui;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.widget.AbsListView;

import com.fenredex.api.graphics.GLCanvas;
import com.fenredex.api.util.GLUtil;

/**
 * GL view whose content scrolls vertically by drag and fling. Subclasses give the content
 * height and get taps, long presses and press state in content coordinates.
 */
public class GLScrollableView extends GLView {
    /**
     * Decay per millisecond: each frame the velocity is multiplied by 1 - 0.0025 * dt.
     */
    private static final float FRICTION = 0.0025f;
    private static final int LONG_PRESS_MS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Vertical movement up to 8 dp still counts as a press, not a drag.
     */
    private final int touchSlop = GLUtil.dpToPx(8);
    private AbsListView.OnScrollListener scrollListener;
    private VelocityTracker velocityTracker;
    private int scrollY;
    private int contentHeight;
    private float downX;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean longPressed;
    /**
     * Content pixels per millisecond, positive towards the end of the content; zero means no
     * fling.
     */
    private float flingVelocity;
    private long lastFlingTime;
    private int scrollState = AbsListView.OnScrollListener.SCROLL_STATE_IDLE;

    /**
     * Runs on the main thread, so it takes the root lock before touching state the GL thread draws
     * from.
     */
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            GLRootView root = getGLRoot();
            // Does nothing when the view has no root.
            if (root == null) return;
            root.lock();
            try {
                longPressed = true;
                // Reported at the down position, in content coordinates with the offset at the
                // moment it fires.
                onLongPress(downX, downY + scrollY);
            } finally {
                root.unlock();
            }
        }
    };

    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    protected void setContentHeight(int height) {
        contentHeight = height;
        // Clamps the offset again: content shrinking from 2000 to 1200 in an 800-high view pulls
        // an offset of 1500 back to 400.
        scrollTo(scrollY);
    }

    public int getScrollY() {
        return scrollY;
    }

    protected int getMaxScroll() {
        // Content shorter than the view gives 0, so it cannot scroll.
        return Math.max(0, contentHeight - getHeight());
    }

    public void scrollTo(int y) {
        int clamped = Math.max(0, Math.min(y, getMaxScroll()));
        // The listener and redraw run only on a real change, so dragging against an edge is
        // silent.
        if (clamped != scrollY) {
            scrollY = clamped;
            notifyScroll();
            invalidate();
        }
    }

    public boolean isScrolledToTop() {
        return scrollY <= 0;
    }

    public boolean isScrolledToBottom() {
        return scrollY >= getMaxScroll();
    }

    /**
     * These default to zero; subclasses with items override them to feed the listener.
     */
    protected int getFirstVisibleIndex() {
        return 0;
    }

    protected int getVisibleCount() {
        return 0;
    }

    protected int getTotalCount() {
        return 0;
    }

    protected void notifyScroll() {
        if (scrollListener != null) {
            scrollListener.onScroll(null, getFirstVisibleIndex(), getVisibleCount(), getTotalCount());
        }
    }

    private void setScrollState(int state) {
        if (state != scrollState) {
            scrollState = state;
            if (scrollListener != null) scrollListener.onScrollStateChanged(null, state);
        }
    }

    @Override
    protected void onDraw(GLCanvas canvas) {
        if (flingVelocity != 0) {
            long now = SystemClock.uptimeMillis();
            // dt is measured from the previous frame, so motion follows real time; example: 2
            // px/ms over 16 ms scrolls 32 px and leaves 2 * (1 - 0.04) = 1.92.
            long dt = now - lastFlingTime;
            lastFlingTime = now;
            int before = scrollY;
            scrollTo(scrollY + Math.round(flingVelocity * dt));
            flingVelocity *= Math.max(0f, 1f - FRICTION * dt);
            // Stops when the velocity is small or when clamping kept the offset unchanged, meaning
            // the fling reached an edge.
            if (Math.abs(flingVelocity) < 0.05f || before == scrollY) {
                flingVelocity = 0;
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            } else {
                // Asks for another frame to keep the fling moving.
                invalidate();
            }
        }
        canvas.save(GLCanvas.SAVE_FLAG_MATRIX);
        // Content drawn at y shows at y - scrollY.
        canvas.translate(0, -scrollY);
        onDrawContent(canvas);
        canvas.restore();
    }

    /** Draws the scrolled content; by default the children. */
    protected void onDrawContent(GLCanvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, recycled on up or cancel.
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch stops a running fling.
                flingVelocity = 0;
                setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                downX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                longPressed = false;
                handler.postDelayed(longPress, LONG_PRESS_MS);
                onPress(downX, downY + scrollY);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Only vertical movement counts towards the slop.
                if (!dragging && Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    handler.removeCallbacks(longPress);
                    // Becoming a drag cancels the press and the pending long press.
                    onRelease(true);
                    setScrollState(AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
                }
                if (dragging) {
                    // Moving the finger up gives a positive delta, which scrolls further into the
                    // content.
                    scrollTo(scrollY + Math.round(lastY - event.getY()));
                }
                lastY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                handler.removeCallbacks(longPress);
                if (dragging) {
                    // A unit of 1 ms gives pixels per millisecond, as onDraw expects; the sign is
                    // flipped because content moves opposite to the offset.
                    velocityTracker.computeCurrentVelocity(1);
                    flingVelocity = -velocityTracker.getYVelocity();
                    lastFlingTime = SystemClock.uptimeMillis();
                    setScrollState(flingVelocity != 0 ? AbsListView.OnScrollListener.SCROLL_STATE_FLING
                            : AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
                    invalidate();
                } else {
                    onRelease(longPressed);
                    // A long press that already fired takes the place of the tap.
                    if (!longPressed) onTap(downX, downY + scrollY);
                }
                recycleTracker();
                return true;
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPress);
                onRelease(true);
                recycleTracker();
                return true;
            default:
                // Other actions, such as extra pointers, are consumed with no effect.
                return true;
        }
    }

    private void recycleTracker() {
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    protected void onPress(float x, float y) {
    }

    /** The press ends; cancelled is true after a drag, cancel or long press. */
    protected void onRelease(boolean cancelled) {
    }

    protected void onTap(float x, float y) {
    }

    protected void onLongPress(float x, float y) {
    }
}
