/*
 * Keeps the container's menu VISIBLE when the show animation ends, matching the visibility that
 * showMenu set before starting it.
 */
package com.qihoo.yunpan.gallery;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class ShowMenuAnimationListener extends AnimationEndListener {
    final GalleryContainerView layout;

    ShowMenuAnimationListener(GalleryContainerView layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.menu.setVisibility(View.VISIBLE);
    }
}
