/*
 * Single-method callback that group screens call after an operation changes group contents.
 */
package com.qihoo.yunpan.group.activity;

public interface GroupChangeListener {
	
	public void onChanged();

}
