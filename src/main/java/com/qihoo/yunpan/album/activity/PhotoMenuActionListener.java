/*
 * Maps each menu code to an action on the photo activity: share, save, delete, or album selection,
 * which receives true only for 308019207.
 */
package com.qihoo.yunpan.album.activity;

import com.qihoo.yunpan.album.view.OnSelectListener;

class PhotoMenuActionListener implements OnSelectListener {
	
	final PanPhotoActivity activity;
	
	PhotoMenuActionListener (PanPhotoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect(int type) {
		switch (type) {
			case 308019201:
				activity.shareSelected();
				break;
			case 308019202:
				activity.saveSelected();
				break;
			case 308019203:
				activity.deleteSelected();
				break;
			case 308019204:
				activity.startSelectAlbum(false);
				break;
			case 308019207:
				activity.startSelectAlbum(true);
				break;
			// Unknown codes are ignored.
			default:
				break;
		}	
	}
}
