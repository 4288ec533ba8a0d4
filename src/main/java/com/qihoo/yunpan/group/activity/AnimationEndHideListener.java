/*
 * Hides the owning activity's animatedView when an animation ends, then posts a ClearViewsRunnable
 * built from this listener to run on that view 50 ms later.
 */
package com.qihoo.yunpan.group.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class AnimationEndHideListener extends AnimationEndListener {
    AnimationEndHideListener(FriendSelectActivity activity) {
        owner = activity;
    }

    final FriendSelectActivity owner;

    @Override
    public void onAnimationEnd(Animation animation) {
        owner.animatedView.setVisibility(View.GONE);
        owner.animatedView.postDelayed(new ClearViewsRunnable(this), 50);
    }

}
