package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.qihoo.yunpan.phone.widget.PinnedHeaderExpandableListViewFixedTouch;

/**
 * Pull-to-refresh around the app's expandable list with pinned group headers; its callers cast the
 * refreshable view to PinnedHeaderExpandableListViewFixedTouch.
 */
public class PullToRefreshPinnedExpandableListView extends PullToRefreshExpandableListView {

	public PullToRefreshPinnedExpandableListView(Context context) {
		super(context);
	}

	public PullToRefreshPinnedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
		// Callers cast the refreshable view to this class, so it must stay a
		// PinnedHeaderExpandableListViewFixedTouch.
		ExpandableListView list = new PinnedHeaderExpandableListViewFixedTouch(context, attrs);
		// Gives the list the android.R.id.list id, so lookups by that id find the wrapped list.
		list.setId(android.R.id.list);
		return list;
	}
}
