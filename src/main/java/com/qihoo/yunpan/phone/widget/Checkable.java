/*
 * Declares the contract for objects that hold a checked state, written by setChecked and read by
 * isChecked.
 */
package com.qihoo.yunpan.phone.widget;

public interface Checkable {
	/**
	 * 设置
	 */
	public void setChecked(boolean checked);

	/**
	 * 是否已设定.
	 */
	public boolean isChecked();

}
