/*
 * Reads a toolbar button's action from its Integer tag: 1 downloads the selected items, but only
 * when pendingCount is 0; 3 deletes; 2 shares. Other tags do nothing.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;

class CloudAlbumNodeToolbarClickListener implements View.OnClickListener {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeToolbarClickListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		// A missing tag would throw on unboxing, so every toolbar view needs one.
		int id = (Integer) v.getTag();
		if (id == 1) {
			if (activity.pendingCount != 1 && activity.pendingCount == 0) {
				activity.startDownload(activity.adapter.getSelectedItems());
			}
		} else if (id == 3) {
			activity.startDelete();
		} else if (id == 2) {
			activity.startShare();
		}
	}
	
}
