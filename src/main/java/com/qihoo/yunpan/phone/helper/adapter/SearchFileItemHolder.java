/*
 * Adds the description, status text and item layout views used by file rows to the shared search
 * row holder, keeping the same adapter reference.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for file rows, adding size, status and background layout views.
 */
class SearchFileItemHolder extends SearchItemHolder {
	public TextView descView;
	public TextView statusTextView;
	public RelativeLayout itemLayout;

	SearchFileItemHolder(SearchResultAdapter adapter) {
		super(adapter);
	}


}
