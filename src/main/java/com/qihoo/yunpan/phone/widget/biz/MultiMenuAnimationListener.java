/*
 * Shared end listener for MultiBottomMenu's slide-out and fade-out. Each animation end starts the
 * posted dismissal chain, and the later chain finds moreDialog null and stops.
 */
package com.qihoo.yunpan.phone.widget.biz;

import android.os.Handler;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

/**
 * 封装动画播放监听器
 *
 */
class MultiMenuAnimationListener extends AnimationEndListener {

	final MultiBottomMenu menu;

	MultiMenuAnimationListener(MultiBottomMenu multibottommenu) {
		menu = multibottommenu;
	}

	/** 播放结束 */
	public void onAnimationEnd(Animation animation) {
		Handler handler1 = new Handler();
		Runnable runnable = new MultiDismissRunnable(
				MultiMenuAnimationListener.this);
		handler1.post(runnable);
	}
}
