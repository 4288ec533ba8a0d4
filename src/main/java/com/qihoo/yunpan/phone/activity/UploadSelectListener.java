/*
 * Action bar handler for the upload screen. Select-all selects or deselects every item in the
 * current page's fragment, and back restores the plain title.
 */
package com.qihoo.yunpan.phone.activity;

import com.qihoo.yunpan.phone.fragment.LocalUploadFragmentBase;
import com.qihoo.yunpan.phone.widget.ActionBarListener;

class UploadSelectListener implements ActionBarListener {

	final UploadActivity activity;

	UploadSelectListener(UploadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectAllClick(boolean selected) {
		LocalUploadFragmentBase fragment = activity.fragments.get(activity.currentPage);
		if (selected) {
			fragment.selectAll();
		} else {
			fragment.deselectAll();
		}
		// The bar mode is set to the inverse of the click's flag, and then the upload button style
		// is refreshed to match the new selection.
		activity.actionBar.setSelectAllMode(!selected);
		activity.updateUploadBtnStyle();
	}

	@Override
	public void onBackClick() {
		activity.actionBar.showTitle(activity.title);
	}
}
