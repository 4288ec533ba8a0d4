/*
 * Sets the container's menu to GONE once the hide animation ends. isMenuVisible therefore keeps
 * reporting true until the animation has finished.
 */
package com.qihoo.yunpan.gallery;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class HideMenuAnimationListener extends AnimationEndListener {
    final GalleryContainerView layout;

    HideMenuAnimationListener(GalleryContainerView layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        layout.menu.setVisibility(View.GONE);
    }
}
