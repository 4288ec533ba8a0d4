/*
 * Caches the two text views of one error-list row, so AddFromPanListAdapter can reuse a recycled
 * row without looking them up again.
 */
package com.qihoo.yunpan.group.activity;

import android.widget.TextView;

class AddFromPanItemHolder {
	
	final AddFromPanListAdapter owner;
	
	AddFromPanItemHolder(AddFromPanListAdapter owner){
		this.owner = owner;
	}

	TextView fileNameView;
	TextView reasonView;
}
