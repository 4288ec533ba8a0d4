/*
 * Hides the multi-select menu's bottom bar once the attached animation ends, so the bar stays
 * visible while the animation plays.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class FavoriteWebPageHideBarListener extends AnimationEndListener {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageHideBarListener(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.multiMenu.getBottomBar().setVisibility(View.GONE);
    }
}
