package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds child row views for AlbumExpandableAdapter, plus a link back to it.
 */
class AlbumItemHolder {
	ImageView icon;
	TextView title;
	TextView count;
	
	View content;
	
	/**
	 * 对应的Adapter
	 */
	final AlbumExpandableAdapter adapter;
	
	AlbumItemHolder(AlbumExpandableAdapter adapter) {
		this.adapter = adapter;
	}

	/** A row of the plain album list, which has no expandable adapter. */
	AlbumItemHolder(AlbumListAdapter adapter) {
		this.adapter = null;
	}
}
