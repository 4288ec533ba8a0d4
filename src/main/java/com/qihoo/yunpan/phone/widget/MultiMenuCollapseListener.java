/*
 * Sets the MultiMenu to GONE when the animation it listens to ends, so the menu stays visible for
 * the whole animation.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class MultiMenuCollapseListener extends AnimationEndListener
{
    final MultiMenu menu;

    MultiMenuCollapseListener(MultiMenu menu)
    {
        super();
        this.menu = menu;
    }

    public void onAnimationEnd(Animation animation)
    {
        menu.setVisibility(View.GONE);
    }
}
