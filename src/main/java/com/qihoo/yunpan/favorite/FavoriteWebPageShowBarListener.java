/*
 * Makes the multi-select menu's bottom bar visible when the attached animation ends; the
 * counterpart of FavoriteWebPageHideBarListener.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class FavoriteWebPageShowBarListener extends AnimationEndListener {

    final FavoriteWebPageTabFragment fragment;

    FavoriteWebPageShowBarListener(FavoriteWebPageTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.multiMenu.getBottomBar().setVisibility(View.VISIBLE);
    }
}
