/*
 * Removes the multi-select menu's child views, reaching the activity through the animation
 * listener, and skips the step if the menu is null.
 */
package com.qihoo.yunpan.phone.activity;

class CloudAlbumNodeClearViewsTask implements Runnable {
	
	final CloudAlbumNodeAnimationListener wrapper;
	
	CloudAlbumNodeClearViewsTask(CloudAlbumNodeAnimationListener wrapper) {
		this.wrapper = wrapper;
	}
	
	@Override
	public void run() {
		if (wrapper.activity.multiMenu != null) {
			wrapper.activity.multiMenu.removeAllViews();
		}
	}
	
}
