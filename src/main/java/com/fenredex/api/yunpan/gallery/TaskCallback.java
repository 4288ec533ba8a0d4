/*
 * Save-complete listener passed to SaveToPanHelper by the gallery; its onSaved callback does
 * nothing.
 */
package com.fenredex.api.yunpan.gallery;

import com.qihoo.yunpan.group.activity.SaveCompleteListener;

class TaskCallback implements SaveCompleteListener {
	final GalleryFragment fragment;
	TaskCallback(GalleryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onSaved() {
	}
}
