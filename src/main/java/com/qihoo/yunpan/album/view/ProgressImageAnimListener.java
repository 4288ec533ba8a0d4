/*
 * Links ProgressImageView's heart animation to its praise image. The image is made visible when
 * the animation starts and hidden through hidePraise when it ends, so it shows only while the
 * animation runs. It reads the owner's package-private praiseImage field directly.
 */
package com.qihoo.yunpan.album.view;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.util.CommonUtils;

class ProgressImageAnimListener implements Animation.AnimationListener {
	final ProgressImageView owner;
	ProgressImageAnimListener(ProgressImageView aOwner){
		owner = aOwner;
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		owner.hidePraise();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationStart(Animation animation) {
		CommonUtils.setVisibilityAll(View.VISIBLE, owner.praiseImage);
	}
}
