/*
 * Hides MultiTopMenu when its slide-up animation ends. INVISIBLE keeps the bar's layout space,
 * unlike GONE.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class MultiTopHideListener  extends AnimationEndListener {
	final MultiTopMenu menu;
	MultiTopHideListener(MultiTopMenu multiTopMenu) {
		menu = multiTopMenu;
	}

	public void onAnimationEnd(Animation animation) {
		menu.setVisibility(View.INVISIBLE);
	}
}
