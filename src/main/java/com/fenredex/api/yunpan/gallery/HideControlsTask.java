/*
 * Posted task that hides the gallery menu, but only while the viewer is still on its starting
 * index and no user action has begun.
 */
package com.fenredex.api.yunpan.gallery;

class HideControlsTask implements Runnable {
	final GalleryFragment fragment;
	HideControlsTask(GalleryFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void run() {
		if (fragment.contentView != null
				&& fragment.currentIndex == fragment.initialIndex
				&& !fragment.actionInProgress) {
			fragment.setLoadingVisible(false);
		}
	}
}
