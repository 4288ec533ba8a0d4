/*
 * Per-row view cache for the settings list. item is rebound on each getView call and read by the
 * checkbox listener.
 */
package com.qihoo.yunpan.phone.activity;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

class SettingItemViewHolder {

	final SettingItemAdapter adapter;
	TextView titleView;
	TextView descView;
	CheckBox checkBox;
	ImageView arrowView;
	SettingItem item;

	SettingItemViewHolder(SettingItemAdapter adapter) {
		this.adapter = adapter;
	}
}
