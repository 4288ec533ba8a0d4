/*
 * Plain data for one settings row. A new item starts with an empty description, is not checkable
 * and is unchecked.
 */
package com.qihoo.yunpan.phone.activity;

class SettingItem {

	final SettingActivity activity;
	int titleResId;
	String description;
	boolean checkable;
	boolean checked;

	SettingItem(SettingActivity activity) {
		this.activity = activity;
		description = "";
		checkable = false;
		checked = false;
	}
}
