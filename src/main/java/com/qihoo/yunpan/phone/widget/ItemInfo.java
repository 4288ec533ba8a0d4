/*
 * Holds a list item's id, view and position as a plain mutable record.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;

class ItemInfo {

	public long id;
	public View view;
	public int position;

}
