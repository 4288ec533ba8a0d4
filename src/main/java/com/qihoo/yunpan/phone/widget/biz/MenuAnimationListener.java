/*
 * Handles the end of CategoryBottomMenu's close animations by posting a DismissMoreRunnable,
 * rather than dismissing the popup inside the animation callback.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

/**
 * 封装动画播放监听器
 *
 */
class MenuAnimationListener extends AnimationEndListener {

	final CategoryBottomMenu menu;

	MenuAnimationListener(CategoryBottomMenu categorybottommenu) {
		menu = categorybottommenu;
	}

	/** 播放结束 */
	public void onAnimationEnd(Animation animation) {
		Handler handler1 = new Handler();
		Runnable runnable = new DismissMoreRunnable( MenuAnimationListener.this);
		handler1.post(runnable);
	}
}
