/*
 * Row holder for friend search results, adding a description text.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.TextView;

class FriendItemHolder extends SearchItemHolder {
	public TextView descView;

	FriendItemHolder(SearchResultAdapter adapter) {
		super(adapter);
	}
}
