package com.qihoo.yunpan.core.manager.util;

import android.view.animation.Animation;

/**
 * Animation listener whose subclasses override only the callbacks they need (mostly the end).
 */
public abstract class AnimationEndListener implements Animation.AnimationListener {

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * Empty, like the other two; a subclass overrides only the callbacks it reacts to.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
