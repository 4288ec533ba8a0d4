/*
 * Holds the icon, title, count and content views of one row, plus the CloudDirAdapter passed to
 * its constructor.
 */
package com.qihoo.yunpan.phone.helper.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	ImageView icon;
	TextView title;
	TextView count;

	View content;

	/**
	 * 对应的Adapter
	 */
	final CloudDirAdapter owner;

	ItemViewHolder(CloudDirAdapter owner) {
		this.owner = owner;
	}
}
