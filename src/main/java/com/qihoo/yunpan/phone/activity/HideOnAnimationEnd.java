/*
 * Uses GONE rather than INVISIBLE, so the tip also gives up its layout space. The other animation
 * callbacks keep the AnimationEndListener behaviour.
 */
package com.qihoo.yunpan.phone.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

/**
 * Hides the tip view once its animation ends.
 */
class HideOnAnimationEnd extends AnimationEndListener {
    final DownloadedListActivity activity;

    HideOnAnimationEnd(DownloadedListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.activity.tipView.setVisibility(View.GONE);
    }
}
