/*
 * Tracks the BottomPathView's running animation in its field and makes the view GONE only when the
 * animation ends.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

/**
 * Hides the path view once it has slid out.
 */
class PathShowListener extends AnimationEndListener {
    final BottomPathView owner;

    PathShowListener(BottomPathView owner) {
        this.owner = owner;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        owner.animation = animation;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // GONE comes after the slide ends, so the view stays drawn for the whole slide.
        owner.animation = null;
        owner.setVisibility(View.GONE);
    }
}
