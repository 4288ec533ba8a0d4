/*
 * Row holder for group search results, adding a creator text.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class GroupItemHolder extends SearchItemHolder {
	public TextView creatorView;

	GroupItemHolder(SearchResultAdapter adapter) {
		super(adapter);
	}
}
