/*
 * Overlays a section header on a ListView and moves it as rows scroll. onLayout puts the header at
 * the top and calls updateHeader with the first visible position, and other code may call the
 * public updateHeader directly. The adapter is looked up through any HeaderViewListAdapter
 * wrapper, so list headers or footers do not hide the callback. dispatchDraw paints the header
 * after the rows whenever headerVisible is set.
 */
package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List whose current section title stays pinned at the top. The adapter is a PinnedHeaderCallback:
 * getItemFlags gives 0 (no header), 1 (header at the top) or 2 (last row of a section, the next
 * title pushes the header up); onItemMoved fills the header for a position at a given top.
 */
public class PinnedHeaderListView extends ListView {

    private View headerView;
    private boolean headerVisible;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPinnedHeaderView(View view) {
        headerView = view;
        if (headerView != null) {
            setFadingEdgeLength(0);
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (headerView != null) {
            // Every layout resets the header to top 0; updateHeader then moves it up only when the
            // state asks for it.
            headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
            updateHeader(getFirstVisiblePosition());
        }
    }

    public void updateHeader(int position) {
        ListAdapter adapter = getAdapter();
        // ListView wraps the adapter in HeaderViewListAdapter when header or footer views are
        // added, and the callback is the adapter inside.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (headerView == null || !(adapter instanceof PinnedHeaderCallback)) {
            return;
        }
        PinnedHeaderCallback callback = (PinnedHeaderCallback) adapter;
        int state = callback.getItemFlags(position);
        // Uses the laid-out height rather than the measured one; onLayout lays the header out
        // before calling here, so the height is set by then.
        int height = headerView.getHeight();
        int top = 0;
        if (state == PinnedHeaderCallback.PINNED_HEADER_GONE) {
            headerVisible = false;
            return;
        }
        // Example: the header is 40 px and the first row, the section's last, ends at 25, so top =
        // 25 - 40 = -15. Once that bottom is at 40 or more, the header stays at 0.
        if (state == PinnedHeaderCallback.PINNED_HEADER_PUSHED_UP && getChildCount() > 0) {
            int bottom = getChildAt(0).getBottom();
            if (bottom < height) {
                top = bottom - height;
            }
        }
        callback.onItemMoved(headerView, position, top);
        // The header is relaid out only when the top moved, which spares a layout on each scroll
        // step that leaves it in place.
        if (headerView.getTop() != top) {
            headerView.layout(0, top, headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        headerVisible = true;
        // Repaints so dispatchDraw shows the moved header even when this is called outside a
        // layout pass.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (headerVisible) {
            drawChild(canvas, headerView, getDrawingTime());
        }
    }
}
