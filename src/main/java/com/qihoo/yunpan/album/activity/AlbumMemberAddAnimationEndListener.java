/*
 * At the end of an animation, hides the activity's animatedView. Fifty milliseconds later it runs,
 * on that view's queue, a ViewClearRunnable built with this listener.
 */
package com.qihoo.yunpan.album.activity;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class AlbumMemberAddAnimationEndListener extends AnimationEndListener {

    final AlbumMemberAddActivity activity;

    AlbumMemberAddAnimationEndListener(AlbumMemberAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        activity.animatedView.setVisibility(View.GONE);
        activity.animatedView.postDelayed(new ViewClearRunnable(this), 50);
    }
}
