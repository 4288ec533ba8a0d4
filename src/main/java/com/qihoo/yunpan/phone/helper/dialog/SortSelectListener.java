/*
 * Receives the chosen sort condition; SortOptionClickListener passes values 1 to 6.
 */
package com.qihoo.yunpan.phone.helper.dialog;

public interface SortSelectListener {
	void onClick(int sortCondition);
}
