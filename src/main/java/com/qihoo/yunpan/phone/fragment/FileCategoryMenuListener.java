/*
 * Applies the order picked in the sort dialog to the category list, then asks the host activity to
 * rebuild its options menu; the cast requires the host to be an ActivityBase.
 */
package com.qihoo.yunpan.phone.fragment;

import com.qihoo.yunpan.phone.activity.ActivityBase;
import com.qihoo.yunpan.phone.helper.dialog.SortSelectListener;

class FileCategoryMenuListener implements SortSelectListener {
	final FileCategoryListFragment fragment;
	
	FileCategoryMenuListener(FileCategoryListFragment fsFragment) {
		fragment = fsFragment;
	}

	@Override
	public void onClick(int selected) {
		fragment.applySortOrder(selected);
		((ActivityBase) fragment.getActivity()).supportInvalidateOptionsMenu();
	}
}
