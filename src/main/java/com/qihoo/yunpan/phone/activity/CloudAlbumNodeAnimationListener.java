/*
 * When the multi-select menu's animation ends, hides the menu at once and posts a task, 50 ms
 * later, that removes the menu's child views.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class CloudAlbumNodeAnimationListener extends AnimationEndListener {
	
	final CloudAlbumNodeActivity activity;
	
	CloudAlbumNodeAnimationListener(CloudAlbumNodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.multiMenu.setVisibility(View.GONE);
		activity.multiMenu.postDelayed(new CloudAlbumNodeClearViewsTask(this), 50L);
	}
	
}
