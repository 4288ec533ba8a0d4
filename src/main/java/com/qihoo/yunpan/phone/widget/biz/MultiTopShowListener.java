/*
 * Makes MultiTopMenu visible when its slide-down animation starts.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class MultiTopShowListener  extends AnimationEndListener {
	final MultiTopMenu menu;
	MultiTopShowListener(MultiTopMenu multiTopMenu) {
		menu = multiTopMenu;
	}

	public void onAnimationStart(Animation animation) {
		menu.setVisibility(View.VISIBLE);
	}
}
