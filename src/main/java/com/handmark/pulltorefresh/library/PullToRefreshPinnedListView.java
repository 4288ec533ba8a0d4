/*
 * Pull-to-refresh wrapper whose content is a pinned-header list built from the same attributes,
 * and which can only be pulled vertically.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

import com.qihoo.yunpan.phone.widget.listview.PinnedHeaderListView;

/**
 * Pull-to-refresh around the app's list with pinned section headers; its callers cast the
 * refreshable view to PinnedHeaderListView.
 */
public class PullToRefreshPinnedListView extends PullToRefreshAdapterViewBase<PinnedHeaderListView> {

	public PullToRefreshPinnedListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public final Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected PinnedHeaderListView createRefreshableView(Context context, AttributeSet attrs) {
		PinnedHeaderListView list = new PinnedHeaderListView(context, attrs);
		// Gives the list the standard Android list id, so lookups of android.R.id.list inside the
		// wrapper find it.
		list.setId(android.R.id.list);
		return list;
	}
}
