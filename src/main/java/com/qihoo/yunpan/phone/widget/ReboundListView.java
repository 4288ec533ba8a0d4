/*
 * Lets a ListView be dragged past its first or last row by moving the whole view, then animates it
 * back. While a drag pulls away from an edge, onTouchEvent shifts this view's own layout by half
 * the finger travel and records the resting bounds in normalRect. On release a TranslateAnimation
 * covers the distance back, with a ReboundAnimationListener attached. While animationFinished is
 * false, touches go straight to ListView.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.TranslateAnimation;
import android.widget.ListView;

/**
 * A list that follows the finger past its ends by half the distance and springs back when let go.
 */
public class ReboundListView extends ListView {

    /**
     * Empty means no overscroll is in progress. Once it is set, MOVE events keep shifting the view
     * even after the list stops reporting an edge.
     */
    final Rect normalRect = new Rect();
    boolean animationFinished = true;
    private float lastY;

    public ReboundListView(Context context) {
        this(context, null);
    }

    public ReboundListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean atEdge(int dy) {
        if (getChildCount() == 0) {
            return true;
        }
        // The top edge counts only when the adapter's first item is shown and its row starts at or
        // below the top padding. The bottom edge mirrors this with the last item.
        boolean top = getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= getPaddingTop();
        boolean bottom = getLastVisiblePosition() == getCount() - 1
                && getChildAt(getChildCount() - 1).getBottom() <= getHeight() - getPaddingBottom();
        // Only a pull away from the edge counts: down (dy > 0) at the top, up (dy < 0) at the
        // bottom. An empty list counts as both edges.
        return (top && dy > 0) || (bottom && dy < 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!animationFinished) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Half the finger movement, truncated toward zero; for example, 15 px of travel
                // gives dy = 7.
                int dy = (int) ((ev.getY() - lastY) / 2);
                lastY = ev.getY();
                if (atEdge(dy) || !normalRect.isEmpty()) {
                    if (normalRect.isEmpty()) {
                        normalRect.set(getLeft(), getTop(), getRight(), getBottom());
                    }
                    // Moves the view itself rather than scrolling its rows, adding dy to both its
                    // top and bottom.
                    layout(getLeft(), getTop() + dy, getRight(), getBottom() + dy);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!normalRect.isEmpty()) {
                    // The animation runs from the current spot by normalRect.top - getTop(). For
                    // example, after a 60 px pull down it moves by -60.
                    TranslateAnimation back = new TranslateAnimation(0, 0, 0, normalRect.top - getTop());
                    back.setDuration(200);
                    back.setAnimationListener(new ReboundAnimationListener(this));
                    startAnimation(back);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
