/*
 * Records on the BottomPathView which animation is in progress, setting the field at start and
 * clearing it to null at end; visibility changes only at the start, to VISIBLE.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

/**
 * Keeps the slide-up animation while it runs and shows the path view.
 */
class PathHideListener extends AnimationEndListener {
    final BottomPathView owner;

    PathHideListener(BottomPathView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animation = animation;
        owner.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // A null field then marks that this listener's animation has finished.
        owner.animation = null;
    }
}
