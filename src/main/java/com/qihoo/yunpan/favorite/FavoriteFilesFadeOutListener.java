/*
 * Sets the fragment's bottom menu to GONE when the attached animation ends, so the menu disappears
 * from the layout only after the fade has played.
 */
package com.qihoo.yunpan.favorite;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class FavoriteFilesFadeOutListener extends AnimationEndListener {

    final FavoriteFilesFragment fragment;

    FavoriteFilesFadeOutListener(FavoriteFilesFragment fragment1) {
        this.fragment = fragment1;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        this.fragment.bottomMenu.setVisibility(View.GONE);
    }
}
