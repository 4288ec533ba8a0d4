/*
 * Sets the fragment's bottom menu to GONE when the attached animation ends, so the menu leaves the
 * layout only after the animation has played.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class FavoriteFilesAnimHideListener extends AnimationEndListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesAnimHideListener(FavoriteFilesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.bottomMenu.setVisibility(View.GONE);
    }
}
