/*
 * Root GL pane of the gallery; each layout pass hands its left, top, right and bottom bounds
 * straight to the fragment's photo view controller.
 */
package com.fenredex.api.yunpan.gallery;

import com.fenredex.api.ui.GLView;

class ContentLayout extends GLView {
	final GalleryFragment fragment;
	ContentLayout(GalleryFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	protected void onLayout(boolean changeSized, int left, int top, int right,
			int bottom) {
		fragment.glController.layout(left, top, right, bottom);
	}
}
