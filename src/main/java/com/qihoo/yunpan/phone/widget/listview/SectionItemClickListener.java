package com.qihoo.yunpan.phone.widget.listview;

import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;

public abstract class SectionItemClickListener implements AdapterView.OnItemClickListener {
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SectionListAdapter adapter;
		// A list with header or footer views wraps its adapter in HeaderViewListAdapter. Only that
		// exact class is unwrapped; any other adapter must itself be a SectionListAdapter or the
		// cast fails.
		if (parent.getAdapter().getClass().equals(HeaderViewListAdapter.class)) {
			adapter = (SectionListAdapter) ((HeaderViewListAdapter)parent.getAdapter()).getWrappedAdapter();
			position -= ((HeaderViewListAdapter)parent.getAdapter()).getHeadersCount();
		} else {
			adapter = (SectionListAdapter) parent.getAdapter();
		}
		int section = adapter.getSectionIndex(position);
		// need to recalculate the position of that item relative to its Section
		int itemIndex = adapter.getItemIndexInSection(position);
		// getItemIndexInSection returns -1 for a header row. For example, flat position 3 gives -1
		// when section 0 holds 2 items.
		if (itemIndex == -1) {
			// we have clicked a Section header
			onSectionClick(parent, view, section, id);
		} else {
			// we have clicked a child item of a Section
			onChildClick(parent, view, section, itemIndex, id);
		}
	}

	public abstract void onSectionClick(AdapterView<?> parent, View view, int section, long id);

	public abstract void onChildClick(AdapterView<?> parent, View view, int section, int item, long id);
}
