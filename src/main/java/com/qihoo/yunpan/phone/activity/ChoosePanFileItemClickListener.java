/*
 * Toggles selection of the file behind a clicked row, read from the ShareFileHolder in the view's
 * tag; a missing holder or file makes the click do nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

import com.qihoo.yunpan.phone.helper.adapter.ShareFileHolder;

class ChoosePanFileItemClickListener implements View.OnClickListener {
	
	final ChoosePanFileActivity activity;
	
	ChoosePanFileItemClickListener(ChoosePanFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareFileHolder holder = (ShareFileHolder) v.getTag();
		if(holder != null) {
			if(holder.file != null) {
				activity.toggleItem(holder.file);
			}
		}
	}

}
