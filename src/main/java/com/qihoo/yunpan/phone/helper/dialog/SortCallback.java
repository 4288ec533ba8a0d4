/*
 * Callback that receives a single int sort condition through onSelect.
 */
package com.qihoo.yunpan.phone.helper.dialog;

public interface SortCallback {
	void onSelect(int sortCondition);
}
