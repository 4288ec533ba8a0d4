/*
 * A Runnable that empties the owning activity's animation layer, reached through the animation-end
 * listener, and does nothing when that layer is null.
 */
package com.qihoo.yunpan.album.activity;

class ViewClearRunnable implements Runnable {

	ViewClearRunnable(AlbumMemberAddAnimationEndListener animationEndListener) {
		this.owner = animationEndListener;
	}
	
	final AlbumMemberAddAnimationEndListener owner;

	
	@Override
	public void run() {
		if (owner.activity.animationLayer != null)
		{
			// 清空所有动画层
			owner.activity.animationLayer.removeAllViews();
		}
	}
}
