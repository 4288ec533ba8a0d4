/*
 * Sets the fragment's bottom bar to GONE only once the hide animation ends, so the bar stays on
 * screen while it animates out.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class FavoriteImageHideBottomBarAnimation extends AnimationEndListener {
    final FavoriteImageFragment fragment;

    FavoriteImageHideBottomBarAnimation(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.multiMenu.getBottomBar().setVisibility(View.GONE);
    }

}
