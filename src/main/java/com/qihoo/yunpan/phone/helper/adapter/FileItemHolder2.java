package com.qihoo.yunpan.phone.helper.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder for file rows, adding size, status and background layout views.
 */
class FileItemHolder2 extends ItemHolder2 {
	public TextView descView;
	public TextView statusTextView;
	public RelativeLayout itemLayout;

	FileItemHolder2(SearchResultAdapter adapter) {
		super(adapter);
	}


}
