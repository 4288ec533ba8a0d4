package com.qihoo.yunpan.phone.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;

import com.qihoo.yunpan.phone.helper.adapter.SectionedGridAdapter;

/**
 * Pinned-header list whose rows are grid rows of a SectionedGridAdapter.
 */
public class MultiColumnPinnedHeaderListView extends PinnedHeaderListView {

    public MultiColumnPinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The sectioned adapter of the list, unwrapped from header and footer views. */
    public static SectionedGridAdapter getSectionedAdapter(AdapterView<?> parent) {
        Adapter adapter = parent.getAdapter();
        // A list with header or footer views wraps its adapter in HeaderViewListAdapter. Without
        // unwrapping it, the cast below would fail.
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        // Throws ClassCastException for any other adapter type, and returns null when there is no
        // adapter.
        return (SectionedGridAdapter) adapter;
    }
}
