/*
 * Makes the fragment's bottom bar visible once the show animation ends. The bar must already be
 * set on the multi-menu, or the call fails on null.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class FavoriteImageShowBottomBarAnimation extends AnimationEndListener {
    final FavoriteImageFragment fragment;

    FavoriteImageShowBottomBarAnimation(FavoriteImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        fragment.multiMenu.getBottomBar().setVisibility(View.VISIBLE);
    }

}
