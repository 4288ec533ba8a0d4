package com.qihoo.yunpan.phone.widget;

import android.view.View;

/**
 * Holds a touched list item's id, view and position as a plain mutable record.
 */
class TouchItemInfo {

	public long id;
	public View view;
	public int position;

}
