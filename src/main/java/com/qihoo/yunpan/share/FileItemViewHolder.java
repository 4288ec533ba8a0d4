/*
 * Caches the row views that LinkShareFileAdapter.getView finds once per inflated row. getView
 * stores the holder as the row's tag and reuses it on recycling.
 */
package com.qihoo.yunpan.share;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo.yunpan.phone.adapter.BaseViewHolder;

public class FileItemViewHolder extends BaseViewHolder {
	final LinkShareFileAdapter owner;
	ImageView iconView;
	TextView nameView;
	TextView detailView;
	View hoverView;
	ImageView checkView;

	public FileItemViewHolder(LinkShareFileAdapter fileAdapter) {
		this.owner = fileAdapter;
	}
}
