/*
 * Holds the icon, name, type label and type divider views of a search result row, plus a final
 * reference to the SearchResultAdapter that created it; subclasses add views for particular row
 * kinds.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

/**
 * Views shared by every search row type, including the section header and its divider.
 */
class SearchItemHolder extends BaseViewHolder {
	public ImageView icon;
	public TextView nameView;
	public TextView typeView;
	public View typeLine;

	SearchItemHolder(SearchResultAdapter adapter) {
		this.owner = adapter;
	}

	final SearchResultAdapter owner;
}
