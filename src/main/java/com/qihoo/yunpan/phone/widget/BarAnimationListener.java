/*
 * Tracks the status bar push-in animation for BarStackLayout by clearing its animating flag when
 * the animation starts and setting it when the animation ends; repeats are ignored.
 */
package com.qihoo.yunpan.phone.widget;

import android.view.animation.Animation;

class BarAnimationListener
    implements android.view.animation.Animation.AnimationListener
{

    final BarStackLayout container;

    BarAnimationListener(BarStackLayout container)
    {
        super();
        this.container = container;
    }

    public void onAnimationStart(Animation animation)
    {
        container.animating = false;
    }

    public void onAnimationRepeat(Animation animation)
    {
    }

    public void onAnimationEnd(Animation animation)
    {
        container.animating = true;
    }
}
