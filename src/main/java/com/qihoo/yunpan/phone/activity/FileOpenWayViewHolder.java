/*
 * Caches the child views of one open-way row so the adapter can rebind a recycled row without
 * looking them up again.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class FileOpenWayViewHolder {
	LinearLayout layout;
	ImageView icon;
	TextView nameView;
	TextView typeView;
	ImageView checkView;
	int position;
	final FileOpenWayActivity activity;

	FileOpenWayViewHolder(final FileOpenWayActivity parent) {
		this.activity = parent;
	}
}
