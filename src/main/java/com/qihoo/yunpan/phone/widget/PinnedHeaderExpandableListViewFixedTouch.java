/*
 * Draws one extra view over an expandable list and keeps it in step with scrolling and layout.
 * Every layout and scroll change runs updateHeader, which asks the adapter for the state of the
 * first visible position, binds and places the header, and sets headerVisible. dispatchDraw then
 * paints the header after the rows, and dispatchTouchEvent sends gestures that start on it to the
 * header instead of the list. The header is measured in onMeasure and laid out in updateHeader by
 * this view itself.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the top group pinned. The adapter is a PinnedGroupHeaderCallback:
 * getItemType gives 0 (no header), 1 (a group head is at the top, the next one pushes the header
 * up) or 2 (a child row is at the top); onItemEvent binds the header to a list position.
 * Touches on the pinned header go to the header, not to the rows under it.
 */
public class PinnedHeaderExpandableListViewFixedTouch extends ExpandableListView {

    private View headerView;
    /**
     * Set only by updateHeader and read by dispatchDraw and dispatchTouchEvent.
     */
    private boolean headerVisible;
    /**
     * Decided once, on ACTION_DOWN, so every later event of that gesture goes to the same target.
     */
    private boolean headerTouched;

    public PinnedHeaderExpandableListViewFixedTouch(Context context) {
        super(context);
    }

    public PinnedHeaderExpandableListViewFixedTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            // A zero fading-edge length keeps the top edge from fading under the pinned header.
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            // Measured with the list's own specs; updateHeader reads the measured width and height
            // from this.
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        updateHeader();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        updateHeader();
    }

    private void updateHeader() {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (headerView == null || !(adapter instanceof PinnedGroupHeaderCallback)) {
            return;
        }
        PinnedGroupHeaderCallback callback = (PinnedGroupHeaderCallback) adapter;
        // This is a flat position that counts both group rows and the child rows of expanded
        // groups, so the adapter has to map it itself.
        int position = getFirstVisiblePosition();
        int type = callback.getItemType(position);
        if (type == PinnedGroupHeaderCallback.PINNED_HEADER_GONE) {
            headerVisible = false;
            return;
        }
        int height = headerView.getMeasuredHeight();
        int top = 0;
        // Example: the header is 48 px tall and the second row's top is at 30, so top = 30 - 48 =
        // -18 and the header slides up 18 px. With the second row at 48 or lower, top stays 0.
        if (type == PinnedGroupHeaderCallback.PINNED_HEADER_PUSHED_UP && getChildCount() > 1) {
            int nextTop = getChildAt(1).getTop();
            if (nextTop < height) {
                top = nextTop - height;
            }
        }
        // The header is bound before it is laid out, and the computed top goes in as dstPosition.
        callback.onItemEvent(headerView, position, top);
        // The header is laid out on every update; PinnedHeaderListView relays it out only when its
        // top changed.
        headerView.layout(0, top, headerView.getMeasuredWidth(), top + height);
        headerVisible = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            // Drawn after super.dispatchDraw so that it sits over the rows, at the bounds set by
            // the last layout call.
            drawChild(canvas, headerView, getDrawingTime());
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Both y and the header bounds are in this list's coordinates. While the header is
            // pushed up, its negative top shrinks the area that captures touches.
            headerTouched = headerVisible && ev.getY() >= headerView.getTop() && ev.getY() <= headerView.getBottom();
        }
        if (headerTouched) {
            // The event goes on untranslated, so its coordinates match the header's own only while
            // the header's top is 0.
            return headerView.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Rebinds the pinned header to the row at position, after the data changed. */
    public void refreshFromPosition(int position) {
        ExpandableListAdapter adapter = getExpandableListAdapter();
        if (headerView != null && adapter instanceof PinnedGroupHeaderCallback) {
            ((PinnedGroupHeaderCallback) adapter).onItemEvent(headerView, position, headerView.getTop());
        }
        // The layout pass runs updateHeader again for the first visible position.
        requestLayout();
    }
}
