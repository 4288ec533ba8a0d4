/*
 * Maps the id of a clicked sort view to a sort type, passes it to the sort listener, and then
 * always dismisses the dialog. Name ascending and descending map to 1 and 2, time to 3 and 4, and
 * size to 5 and 6.
 */
package com.qihoo.yunpan.phone.helper.dialog;

import android.app.Dialog;
import android.view.View;

import com.qihoo.yunpannew.R;

final class SortOptionClickListener implements View.OnClickListener {

	final SortSelectListener sortListener;
	final Dialog dialog;
	

	SortOptionClickListener(SortSelectListener sortListener, Dialog dialog) {
		this.sortListener = sortListener;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// -1: the clicked view is not a sort option
		int sortType = -1;
		int id = v.getId();
		switch (id) {
		case R.id.sort_name_asc:
			sortType = 1;
			break;
		case R.id.sort_name_desc:
			sortType = 2;
			break;
		case R.id.sort_time_asc:
			sortType = 3;
			break;
		case R.id.sort_time_desc:
			sortType = 4;
			break;
		case R.id.sort_size_asc:
			sortType = 5;
			break;
		case R.id.sort_size_desc:
			sortType = 6;
			break;
		}
		// An unknown view id leaves -1, so the listener is skipped but the dialog still closes.
		if (sortType != -1) {
			sortListener.onClick(sortType);
		}

		dialog.dismiss();
	}

}
