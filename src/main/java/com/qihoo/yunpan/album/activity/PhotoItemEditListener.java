/*
 * On a long press outside action mode, switches the activity to mode 2 and selects the pressed
 * photo by its nid; during action mode long presses are ignored.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.adapter.OnNodeLongClickListener;
import com.qihoo.yunpan.core.beans.FileNode;

class PhotoItemEditListener implements OnNodeLongClickListener {

	final PanPhotoActivity activity;
	
	PhotoItemEditListener (PanPhotoActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemLongClick(int position) {
		if (!activity.isActionMode()) {
			FileNode photo = activity.adapter.getNode(position);
			activity.setMode(2);
			activity.adapter.selectNode(photo.nid, photo);	
		}
	}
}
