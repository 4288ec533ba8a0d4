/*
 * On animation end, marks the MultiMenu GONE, which removes it from layout only after the
 * animation has finished playing.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.View;
import android.view.animation.Animation;

import com.qihoo.yunpan.core.manager.util.AnimationEndListener;

class MultiMenuHideListener extends AnimationEndListener
{

    final MultiMenu menu;

    MultiMenuHideListener(MultiMenu menu)
    {
        super();
        this.menu = menu;
    }

    public void onAnimationEnd(Animation animation)
    {
        menu.setVisibility(View.GONE);
    }
}
