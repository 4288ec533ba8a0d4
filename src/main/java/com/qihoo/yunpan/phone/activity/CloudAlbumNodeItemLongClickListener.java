/*
 * A long press toggles the item unless the adapter is already in mode 1, and always returns true
 * so the press is consumed.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.widget.AdapterView;

class CloudAlbumNodeItemLongClickListener implements AdapterView.OnItemLongClickListener {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeItemLongClickListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
		if(activity.adapter.getMode() != 1) {
			activity.toggleItem(pos);
		}
		return true;
	}
	
}
