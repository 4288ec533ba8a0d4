/*
 * On each scroll, the list finds the section of the first visible adapter row, fetches that
 * section's header view from the adapter and measures it. dispatchDraw then paints that header
 * over the top of the list after the children, pushed up by headerOffset when the next section's
 * header row would overlap it. The list registers itself as its own scroll listener. A listener
 * given to setOnScrollListener is stored, and both callbacks are forwarded to it first.
 */
package com.qihoo.yunpan.phone.widget.listview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * List over a SectionedDataSource that keeps the header of the top section drawn at the top, pushed
 * up by the next header as it arrives. setPinHeaders(false) turns the pinning off.
 */
public class PinnedHeaderListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * The outside listener; the list's real listener slot holds this view itself.
     */
    private OnScrollListener scrollListener;
    private View currentHeader;
    /**
     * Section whose header is held in currentHeader; -1 until the first header is pinned.
     */
    private int currentSection = -1;
    /**
     * Zero or negative: how far the pinned header is pushed above the top.
     */
    private float headerOffset;
    private boolean pinHeaders = true;

    public PinnedHeaderListView(Context context) {
        super(context);
        // Calls super directly, because the overridden setOnScrollListener only stores the outside
        // listener.
        super.setOnScrollListener(this);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnScrollListener(this);
    }

    public void setPinHeaders(boolean pinHeaders) {
        this.pinHeaders = pinHeaders;
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    private SectionedDataSource getSectionedAdapter() {
        ListAdapter adapter = getAdapter();
        // Added header or footer views wrap the adapter, so the sectioned source is unwrapped
        // before the type check.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        return adapter instanceof SectionedDataSource ? (SectionedDataSource) adapter : null;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
        SectionedDataSource adapter = getSectionedAdapter();
        int headerCount = getHeaderViewsCount();
        // Adapter positions exclude list header views; for example, 2 header views and
        // firstVisibleItem 5 give position 3.
        int position = firstVisibleItem - headerCount;
        // When there is nothing to pin, including while list header views are still at the top,
        // the header is dropped and dispatchDraw draws nothing.
        if (adapter == null || !pinHeaders || visibleItemCount == 0 || position < 0 || position >= adapter.getCount()) {
            currentHeader = null;
            return;
        }
        int section = adapter.getSectionIndex(position);
        if (section != currentSection || currentHeader == null) {
            // The old header is passed back as a view to reuse. It is fetched and measured again
            // only when the section changes or no header is held.
            currentHeader = adapter.getSectionHeaderView(section, currentHeader, this);
            ensureHeaderLaidOut(currentHeader);
            currentSection = section;
        }
        headerOffset = 0;
        // Checks only the first section-header row below the top one. For example, a pinned header
        // 40 high with the next header's top at 25 gives an offset of 25-40 = -15, pushing the
        // pinned header up 15 px.
        for (int i = 1; i < visibleItemCount; i++) {
            int p = position + i;
            if (p < adapter.getCount() && adapter.isSectionHeader(p)) {
                View next = getChildAt(i);
                if (next != null && next.getTop() < currentHeader.getMeasuredHeight()) {
                    headerOffset = next.getTop() - currentHeader.getMeasuredHeight();
                }
                break;
            }
        }
        invalidate();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    private void ensureHeaderLaidOut(View header) {
        if (header == null) {
            return;
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        // Measured at the list's exact width with unbounded height, so it takes its natural
        // height. It is then laid out at the origin so draw() can be called on it directly.
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        header.measure(widthSpec, heightSpec);
        header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (currentHeader == null || !pinHeaders) {
            return;
        }
        int saved = canvas.save();
        // Translating first and then clipping to the header's height confines the drawing to the
        // header's own band as it slides up.
        canvas.translate(0, headerOffset);
        canvas.clipRect(0, 0, getWidth(), currentHeader.getMeasuredHeight());
        currentHeader.draw(canvas);
        canvas.restoreToCount(saved);
    }
}
